/*
 * Handles the server's answer to a publish request. On an ok response it toasts success, returns
 * RESULT_OK to the caller and finishes the activity, so loading is not hidden there. Otherwise it
 * hides loading and shows the server's message.
 */
package com.renmevio.daishou.activity;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.Response;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;
import com.renmevio.daishou.session.ResponseUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PublishResponseHandler implements Response.Listener<JSONObject> {

	final PublishActivity activity;
	
	PublishResponseHandler(PublishActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(JSONObject response) {
		if (ResponseUtils.isResponseOk(response)) {
			Toast.makeText(activity.getApplicationContext(), R.string.trip_publish_success, Toast.LENGTH_SHORT).show();
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			activity.hideLoading();
			try {
				// The "msg" text comes straight from the server. If "msg" is missing, the error is
				// only logged and no toast appears.
				Toast.makeText(activity.getApplicationContext(), response.getString("msg"), Toast.LENGTH_SHORT).show();
			} catch (JSONException e) {
				ErrorLogger.log(this, null, e);
			}
		}
	}

}
