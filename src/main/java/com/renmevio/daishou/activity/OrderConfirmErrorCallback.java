/*
 * Handles a network failure of the order-confirm post: it logs the Volley error, shows the
 * confirm-post-failed notice through the application instance and hides OrderDetailActivity's
 * loading view.
 */
package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

class OrderConfirmErrorCallback implements Response.ErrorListener {
	private final OrderDetailActivity activity;
	
	OrderConfirmErrorCallback(OrderDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		ErrorLogger.log(this, null, error);
		Toast.makeText(HdApplication.getInstance(), R.string.confirm_post_failed, Toast.LENGTH_SHORT).show();
		activity.hideLoading();
	}
}
