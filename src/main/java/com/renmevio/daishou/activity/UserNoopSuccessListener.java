package com.renmevio.daishou.activity;

import org.json.JSONObject;

/**
 * Ignores the response, so the request's outcome has no effect here.
 */
class UserNoopSuccessListener implements com.a.a.w<JSONObject> {

	final UserActivity activity;
	
	UserNoopSuccessListener(UserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(JSONObject response) {
	}
}
