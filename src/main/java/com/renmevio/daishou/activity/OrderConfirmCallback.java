/*
 * Handles the reply to an order-confirm post from OrderDetailActivity. An ok reply reloads the
 * product detail. A failed reply or a JSON error shows a notice through the application instance
 * and hides loading.
 */
package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;
import com.renmevio.daishou.session.ResponseUtils;

import org.json.JSONException;
import org.json.JSONObject;

class OrderConfirmCallback implements Response.Listener<JSONObject> {
	private final OrderDetailActivity activity;
	
	OrderConfirmCallback(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}
	
	public void handleResponse(JSONObject response) {
		try {
			if (ResponseUtils.isResponseOk(response)) { 
				// Unlike both failure paths, this branch does not call hideLoading itself.
				activity.loadProductDetail();
			} else {
				// If msg is absent, getString throws and the catch shows confirm_post_failed
				// instead.
				Toast.makeText(HdApplication.getInstance(), response.getString("msg"), Toast.LENGTH_SHORT).show();
				activity.hideLoading();
			}
		} catch (JSONException e) {
			ErrorLogger.log(this, null, e);
			Toast.makeText(HdApplication.getInstance(), R.string.confirm_post_failed, Toast.LENGTH_SHORT).show();
			activity.hideLoading();
		}
	}
}
