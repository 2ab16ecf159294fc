/*
 * Handles a network error on login. It logs the error, shows the login_falied toast and ends the
 * loading state.
 */
package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

class WelcomeLoginErrorListener implements Response.ErrorListener {

	final WelcomeActivity activity;
	
	WelcomeLoginErrorListener(WelcomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		ErrorLogger.log(this, null, error);
		Toast.makeText(activity.getApplicationContext(), R.string.login_falied, Toast.LENGTH_SHORT).show();
		activity.hideLoading();
	}
}
