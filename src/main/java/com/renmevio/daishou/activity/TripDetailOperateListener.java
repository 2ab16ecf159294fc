/*
 * Handles the server's answer to a trip operation. An ok response returns RESULT_OK and finishes
 * the activity. Otherwise the server's "msg" is shown.
 */
package com.renmevio.daishou.activity;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.Response;
import com.renmevio.daishou.log.ErrorLogger;
import com.renmevio.daishou.session.ResponseUtils;

import org.json.JSONException;
import org.json.JSONObject;

class TripDetailOperateListener implements Response.Listener<JSONObject> {

	final TripDetailActivity activity;
	
	TripDetailOperateListener(TripDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		// Loading is hidden first, so both branches leave it off. A missing "msg" is only logged.
		activity.hideLoading();
		if (ResponseUtils.isResponseOk(response)) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			try {
				Toast.makeText(activity.getApplicationContext(), response.getString("msg"), Toast.LENGTH_SHORT).show();
			} catch (JSONException e) {
				ErrorLogger.log(this, null, e);
			}
		}
	}
}
