package com.renmevio.daishou.activity;

import com.renmevio.daishou.log.ErrorLogger;

/**
 * A failure is only logged; the badge state stays as it is.
 */
class MainErrorCallback implements com.a.a.v {
	private final MainActivity activity;
	
	MainErrorCallback(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a(com.a.a.ab error) {
		ErrorLogger.log(this, null, error);
	}
}
