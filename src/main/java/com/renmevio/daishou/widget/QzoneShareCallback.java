/*
 * Receives Qzone share results from the Tencent SDK. Errors are written to ErrorLogger, while
 * completion and cancel do nothing.
 */
package com.renmevio.daishou.widget;

import com.renmevio.daishou.log.ErrorLogger;

/**
 * qzone分享回调
 */
class QzoneShareCallback implements com.tencent.tauth.IUiListener {

	final ShareMenu shareMenu;

	QzoneShareCallback(ShareMenu shareMenu) {
		this.shareMenu = shareMenu;
	}

	@Override
	public void onComplete(Object response) {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onError(com.tencent.tauth.UiError e) {
		ErrorLogger.logError(this, e.toString());
	}

}
