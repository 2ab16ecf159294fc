/*
 * Handles a failed MainActivity request by logging the Volley error only. No notice is shown and
 * the screen state is left unchanged.
 */
package com.renmevio.daishou.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renmevio.daishou.log.ErrorLogger;

class MainErrorCallback implements Response.ErrorListener {
	private final MainActivity activity;
	
	MainErrorCallback(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		ErrorLogger.log(this, null, error);
	}
}
