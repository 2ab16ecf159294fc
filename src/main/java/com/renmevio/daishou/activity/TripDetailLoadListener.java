/*
 * Loads a trip's details into the activity. An ok response stores its "data" object, binds it, and
 * hands the "item" array to the product adapter. Any other response shows the server's "msg". A
 * parse error shows load_failed.
 */
package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;
import com.renmevio.daishou.session.ResponseUtils;

import org.json.JSONException;
import org.json.JSONObject;

class TripDetailLoadListener implements Response.Listener<JSONObject> {

	final TripDetailActivity activity;
	
	TripDetailLoadListener(TripDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(JSONObject response) {
		try {
			if (ResponseUtils.isResponseOk(response)) {
				// tripJson is set before binding. If "item" is missing, the JSONException comes
				// after tripJson and bindTrip are already done, and the user still sees
				// load_failed.
				activity.tripJson = response.getJSONObject("data");
				activity.bindTrip(activity.tripJson);
				activity.productAdapter.setProducts(activity.tripJson.getJSONArray("item"));
			} else {
				Toast.makeText(activity.getApplicationContext(), response.getString("msg"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			ErrorLogger.log(this, null, e);
			Toast.makeText(activity.getApplicationContext(), R.string.load_failed, Toast.LENGTH_SHORT).show();
		} finally {
			// endLoading runs after success, a server error and a parse error alike.
			activity.endLoading();
		}
	}
}
