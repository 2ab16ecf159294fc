/*
 * Handles the server reply to an accept-order request for OrderDetailActivity. An ok reply shows
 * the success notice, hides loading and closes the screen. Any other reply shows the server's msg
 * text, hides the confirm layout and hides loading.
 */
package com.renmevio.daishou.activity;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;
import com.renmevio.daishou.session.ResponseUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AcceptOrderCallback implements Response.Listener<JSONObject> {
	private final OrderDetailActivity activity;
	
	AcceptOrderCallback(OrderDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}
	
	public void handleResponse(JSONObject response) {
		if (ResponseUtils.isResponseOk(response)) {
			Toast.makeText(activity.getApplicationContext(), R.string.accept_order_success_tips, Toast.LENGTH_SHORT).show();
			activity.hideLoading();
			activity.finish();
		} else {
			try {
				Toast.makeText(activity.getApplicationContext(), response.getString("msg"), Toast.LENGTH_SHORT).show();
			} catch (JSONException e) {
				// A reply without msg is only logged here. The confirm layout is still hidden and
				// loading still ends below.
				ErrorLogger.log(this, null, e);
			}
			activity.confirmLayout.setVisibility(View.GONE);
			activity.hideLoading();
		}
	}
}
