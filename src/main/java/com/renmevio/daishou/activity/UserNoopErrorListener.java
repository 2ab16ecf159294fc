/*
 * Error listener that ignores every error: nothing is logged or shown.
 */
package com.renmevio.daishou.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UserNoopErrorListener implements Response.ErrorListener {

	final UserActivity activity;
	
	UserNoopErrorListener(UserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
