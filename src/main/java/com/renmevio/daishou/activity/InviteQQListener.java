/*
 * Receives the result of a tauth SDK UI call made from InviteCarrierActivity. Cancel and
 * completion do nothing, and an error is written to the log as its toString text.
 */
package com.renmevio.daishou.activity;

import com.renmevio.daishou.log.ErrorLogger;

class InviteQQListener implements com.tencent.tauth.IUiListener {
	private final InviteCarrierActivity activity;
	
	InviteQQListener(InviteCarrierActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel() {}

	@Override
	public void onComplete(Object response) {}

	@Override
	public void onError(com.tencent.tauth.UiError e) {
		ErrorLogger.log(this, e.toString());
	}
}
