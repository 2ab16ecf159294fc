/*
 * Receives the Weibo SDK's result for a share request. On completion it logs the result keys, on
 * an exception it logs the error, and a cancel is ignored.
 */
package com.renmevio.daishou.widget;

import android.os.Bundle;

import com.renmevio.daishou.log.ErrorLogger;

/**
 * 微博授权监听器
 */
class WeiboAuthListener implements com.sina.weibo.sdk.auth.WeiboAuthListener {

	final ShareMenu menu;

	/**
	 * @param menu
	 */
	WeiboAuthListener(ShareMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onComplete(Bundle values) {
		// 授权结果中含有令牌，只记录键名
		ErrorLogger.logInfo(this, values.keySet().toString());
	}

	@Override
	public void onWeiboException(com.sina.weibo.sdk.exception.WeiboException error) {
		// Logged with a null message, so the exception carries all the detail.
		ErrorLogger.logError(this, null, error);
	}

	@Override
	public void onCancel() {
	}

}
