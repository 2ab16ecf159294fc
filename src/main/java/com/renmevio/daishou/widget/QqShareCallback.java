/*
 * Receives QQ share results from the Tencent SDK. Only errors are acted on, and they are logged;
 * completion and cancel are ignored.
 */
package com.renmevio.daishou.widget;

import com.renmevio.daishou.log.ErrorLogger;

/**
 * 分享到QQ的回调类
 */
class QqShareCallback implements com.tencent.tauth.IUiListener {

	final ShareMenu shareMenu;

	QqShareCallback(ShareMenu shareMenu) {
		this.shareMenu = shareMenu;
	}

	@Override
	public void onError(com.tencent.tauth.UiError e) {
		ErrorLogger.logError(this, e.toString());
	}

	@Override
	public void onComplete(Object response) {
	}

	@Override
	public void onCancel() {
	}

}
