/*
 * Success listener that ignores every response and reads nothing from it.
 */
package com.renmevio.daishou.activity;

import com.android.volley.Response;

import org.json.JSONObject;

class UserNoopSuccessListener implements Response.Listener<JSONObject> {

	final UserActivity activity;
	
	UserNoopSuccessListener(UserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
	}
}
