package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

class WelcomeRegisterErrorListener implements com.a.a.v {

	final WelcomeActivity activity;
	
	WelcomeRegisterErrorListener(WelcomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a(com.a.a.ab error) {
		// Logs the error, shows the register-failed toast and ends the loading state.
		ErrorLogger.log(this, null, error);
		Toast.makeText(activity.getApplicationContext(), R.string.register_failed, Toast.LENGTH_SHORT).show();
		activity.hideLoading();
	}
}
