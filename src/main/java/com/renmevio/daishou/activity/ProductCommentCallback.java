/*
 * Handles one page of product comments for ProductActivity. On code 200 the data array is appended
 * to the comment adapter. A bad code or a JSON error shows a load_failed notice through the
 * application instance.
 */
package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ProductCommentCallback implements Response.Listener<JSONObject> {
	private final ProductActivity activity;
	
	ProductCommentCallback(ProductActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}
	
	/**
	 * Appends another page of comments. A null data field adds nothing, and endLoading always runs in
	 * finally.
	 */
	public void handleResponse(JSONObject response) {
		try {
			// The null test comes first, so isNull and getInt are never called on a null reply.
			if (response == null || response.isNull("code") || response.getInt("code") != 200) {
				Toast.makeText(HdApplication.getInstance(), R.string.load_failed, Toast.LENGTH_SHORT).show();
				return;
			}
			if (!response.isNull("data")) {
				// getJSONArray throws if data is present but is not an array, and that case falls
				// into the catch.
				JSONArray array = response.getJSONArray("data");
				activity.commentAdapter.appendData(array);
			}
		} catch (JSONException e) {
			Toast.makeText(HdApplication.getInstance(), R.string.load_failed, Toast.LENGTH_SHORT).show();
			ErrorLogger.log(this, null, e);
		} finally {
			activity.endLoading();
		}
	}
}
