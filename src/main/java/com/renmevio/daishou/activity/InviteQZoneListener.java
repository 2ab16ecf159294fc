/*
 * Listens for a tauth SDK UI call from InviteCarrierActivity. Only onError acts, by logging the
 * error's toString text; cancel and completion are no-ops.
 */
package com.renmevio.daishou.activity;

import com.renmevio.daishou.log.ErrorLogger;

class InviteQZoneListener implements com.tencent.tauth.IUiListener {
	private final InviteCarrierActivity activity;
	
	InviteQZoneListener(InviteCarrierActivity activity) {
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
