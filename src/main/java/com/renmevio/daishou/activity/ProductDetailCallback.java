/*
 * Loads the product-detail reply into ProductActivity. On code 200 it stores data in productData,
 * binds it, and fills the comment adapter from its comment array. A null reply, or a missing or
 * non-200 code, shows the empty view and load_failed.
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

class ProductDetailCallback implements Response.Listener<JSONObject> {
	private final ProductActivity activity;
	
	ProductDetailCallback(ProductActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}
	
	/**
	 * endLoading runs in finally on every path. Null data shows the empty view, and a missing comment
	 * list leaves the adapter untouched.
	 */
	public void handleResponse(JSONObject response) {
		try {
			if (response == null || response.isNull("code") || response.getInt("code") != 200) {
				activity.showEmptyView();
				Toast.makeText(HdApplication.getInstance(), R.string.load_failed, Toast.LENGTH_SHORT).show();
				return;
			}
			if (!response.isNull("data")) {
				// The data is stored on the activity first, and the comment lookup below reads it
				// back from that field.
				activity.productData = response.getJSONObject("data");
				activity.bindProduct(activity.productData);
				if (!activity.productData.isNull("comment")) {
					JSONArray array = activity.productData.getJSONArray("comment");
					// This uses setData, while the comment-page callback uses appendData for later
					// pages.
					activity.commentAdapter.setData(array);
				}
			} else {
				activity.showEmptyView();
			}
		} catch (JSONException e) {
			// A JSON error shows load_failed but not the empty view, so anything bound before the
			// error stays on screen.
			Toast.makeText(HdApplication.getInstance(), R.string.load_failed, Toast.LENGTH_SHORT).show();
			ErrorLogger.log(this, null, e);
		} finally {
			activity.endLoading();
		}
	}
}
