/*
 * Handles a network failure of ModifyPasswordActivity: it logs the Volley error, shows the
 * modify-password-failed notice and hides the loading view, leaving the screen open.
 */
package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

class ModifyPasswordErrorCallback implements Response.ErrorListener {
	private final ModifyPasswordActivity activity;
	
	ModifyPasswordErrorCallback(ModifyPasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError e) {
		ErrorLogger.log(this, null, e);
		Toast.makeText(activity.getApplicationContext(), R.string.modify_password_failed, Toast.LENGTH_SHORT).show();
		activity.hideLoading();
	}
}
