package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

class WelcomeLoginErrorListener implements com.a.a.v {

	final WelcomeActivity activity;
	
	WelcomeLoginErrorListener(WelcomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a(com.a.a.ab error) {
		// Logs the error, shows the login-failed toast and ends the loading state.
		ErrorLogger.log(this, null, error);
		Toast.makeText(activity.getApplicationContext(), R.string.login_falied, Toast.LENGTH_SHORT).show();
		activity.hideLoading();
	}
}
