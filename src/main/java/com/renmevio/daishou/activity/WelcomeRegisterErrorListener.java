/*
 * Handles a network error on registration. It logs the error, shows the register_failed toast and
 * ends the loading state.
 */
package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

class WelcomeRegisterErrorListener implements Response.ErrorListener {

	final WelcomeActivity activity;
	
	WelcomeRegisterErrorListener(WelcomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		ErrorLogger.log(this, null, error);
		Toast.makeText(activity.getApplicationContext(), R.string.register_failed, Toast.LENGTH_SHORT).show();
		activity.hideLoading();
	}
}
