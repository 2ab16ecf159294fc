package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

/**
 * Handles a failed confirm request: it logs, shows the failure notice and hides the loading view.
 */
class OrderConfirmErrorCallback implements com.a.a.v {
	private final OrderDetailActivity activity;
	
	OrderConfirmErrorCallback(OrderDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a(com.a.a.ab error) {
		ErrorLogger.log(this, null, error);
		Toast.makeText(HdApplication.getInstance(), R.string.confirm_post_failed, Toast.LENGTH_SHORT).show();
		activity.hideLoading();
	}
}
