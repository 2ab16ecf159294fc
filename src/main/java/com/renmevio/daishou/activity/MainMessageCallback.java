/*
 * Reads the message-status reply for MainActivity and shows the new-message badge when data.isRead
 * is present and false. A reply that ResponseUtils does not judge ok is ignored.
 */
package com.renmevio.daishou.activity;

import android.view.View;

import com.android.volley.Response;
import com.renmevio.daishou.log.ErrorLogger;
import com.renmevio.daishou.session.ResponseUtils;

import org.json.JSONException;
import org.json.JSONObject;

class MainMessageCallback implements Response.Listener<JSONObject> {
	private final MainActivity activity;
	
	MainMessageCallback(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}
	
	public void handleResponse(JSONObject response) {
		if (!ResponseUtils.isResponseOk(response)) {
			return;
		}
		try {
			JSONObject data = response.getJSONObject("data");
			// A null or missing isRead leaves the badge unchanged. This code only ever shows the
			// badge; it never hides it.
			if (!data.isNull("isRead") && !data.getBoolean("isRead")) {
				activity.newMessageBadge.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			ErrorLogger.log(this, null, e);
		}
	}
}
