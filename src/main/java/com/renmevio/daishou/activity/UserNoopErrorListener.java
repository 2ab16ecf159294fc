package com.renmevio.daishou.activity;

/**
 * Errors are ignored: nothing is logged and nothing is shown.
 */
class UserNoopErrorListener implements com.a.a.v {

	final UserActivity activity;
	
	UserNoopErrorListener(UserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a(com.a.a.ab error) {
	}
}
