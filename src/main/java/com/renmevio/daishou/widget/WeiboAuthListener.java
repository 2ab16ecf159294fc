package com.renmevio.daishou.widget;

import android.os.Bundle;

import com.renmevio.daishou.log.ErrorLogger;

/**
 * 微博授权监听器
 */
class WeiboAuthListener implements com.sina.weibo.sdk.a.b {

	final ShareMenu menu;

	/**
	 * @param menu
	 */
	WeiboAuthListener(ShareMenu menu) {
		this.menu = menu;
	}

	@Override
	public void a(Bundle values) {
		// 授权结果中含有令牌，只记录键名
		ErrorLogger.logInfo(this, values.keySet().toString());
	}

	@Override
	public void a(com.sina.weibo.sdk.b.b error) {
		// Errors are logged with their details, and cancellation is ignored.
		ErrorLogger.logError(this, null, error);
	}

	@Override
	public void a() {
	}

}
