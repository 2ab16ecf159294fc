/*
 * Binds the order-detail reply into OrderDetailActivity. Codes 200 and 403 both count as loaded:
 * they hide the empty view and bind the data. Any other code, or a JSON error, shows load_failed
 * and the empty view, and onOrderUpdated runs in finally on every path.
 */
package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

import org.json.JSONException;
import org.json.JSONObject;

class OrderDetailCallback implements Response.Listener<JSONObject> {
	private final OrderDetailActivity activity;
	
	OrderDetailCallback(OrderDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}
	
	public void handleResponse(JSONObject response) {
		try {
			if (response == null || response.isNull("code")
					|| (response.getInt("code") != 200 && response.getInt("code") != 403)) {
				Toast.makeText(HdApplication.getInstance(), R.string.load_failed, Toast.LENGTH_SHORT).show();
				activity.showEmptyView();
				return;
			}
			activity.hideEmptyView();
			JSONObject data = response.getJSONObject("data");
			// bindOrderDetail receives the reply code as well as the data, so it gets either 200
			// or 403 here.
			activity.bindOrderDetail(data, response.getInt("code"));
		} catch (JSONException e) {
			Toast.makeText(HdApplication.getInstance(), R.string.load_failed, Toast.LENGTH_SHORT).show();
			ErrorLogger.log(this, null, e);
			activity.showEmptyView();
		} finally {
			activity.onOrderUpdated();
		}
	}
}
