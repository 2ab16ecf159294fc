package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

/**
 * Handles a network failure. It shows the empty view and the load-failed notice, then calls endLoading
 * as the success path does.
 */
class ProductDetailErrorCallback implements Response.ErrorListener {
	private final ProductActivity activity;
	
	ProductDetailErrorCallback(ProductActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError e) {
		activity.showEmptyView();
		Toast.makeText(HdApplication.getInstance(), R.string.load_failed, Toast.LENGTH_SHORT).show();
		activity.endLoading();
		ErrorLogger.log(this, null, e);
	}
}
