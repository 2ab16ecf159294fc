package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

/**
 * Handles a failed change request: it logs, shows the failure notice and hides the loading view.
 */
class ModifyPasswordErrorCallback implements com.a.a.v {
	private final ModifyPasswordActivity activity;
	
	ModifyPasswordErrorCallback(ModifyPasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a(com.a.a.ab e) {
		ErrorLogger.log(this, null, e);
		Toast.makeText(activity.getApplicationContext(), R.string.modify_password_failed, Toast.LENGTH_SHORT).show();
		activity.hideLoading();
	}
}
