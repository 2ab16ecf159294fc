package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

class UserModifyErrorListener implements com.a.a.v {

	final UserActivity activity;
	
	UserModifyErrorListener(UserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a(com.a.a.ab error) {
		// Ends the loading state, shows the modify-failed toast and logs the error.
		activity.hideLoading();
		Toast.makeText(HdApplication.getInstance(), R.string.modify_failed, Toast.LENGTH_SHORT).show();
		ErrorLogger.log(this, null, error);
	}
}
