package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

/**
 * Handles a network failure. It shows the empty view and the load-failed notice, then calls
 * onOrderUpdated as the success path does.
 */
class OrderDetailErrorCallback implements com.a.a.v {
	private final OrderDetailActivity activity;
	
	OrderDetailErrorCallback(OrderDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a(com.a.a.ab error) {
		activity.showEmptyView();
		Toast.makeText(HdApplication.getInstance(), R.string.load_failed, Toast.LENGTH_SHORT).show();
		activity.onOrderUpdated();
		ErrorLogger.log(this, null, error);
	}
}
