/*
 * Handles a network failure of the order-detail load. It shows the empty view and load_failed,
 * then calls onOrderUpdated as the success callback's finally does, and logs the error last.
 */
package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

class OrderDetailErrorCallback implements Response.ErrorListener {
	private final OrderDetailActivity activity;
	
	OrderDetailErrorCallback(OrderDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		activity.showEmptyView();
		Toast.makeText(HdApplication.getInstance(), R.string.load_failed, Toast.LENGTH_SHORT).show();
		activity.onOrderUpdated();
		ErrorLogger.log(this, null, error);
	}
}
