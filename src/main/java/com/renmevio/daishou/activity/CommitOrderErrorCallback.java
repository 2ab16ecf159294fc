package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

/**
 * Handles a failed commit: it logs, shows the commit-failed notice and hides the loading view.
 */
class CommitOrderErrorCallback implements com.a.a.v {
	private final OrderDetailActivity activity;
	
	CommitOrderErrorCallback(OrderDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a(com.a.a.ab error) {
		ErrorLogger.log(this, null, error);
		Toast.makeText(activity.getApplicationContext(), R.string.commit_failed, Toast.LENGTH_SHORT).show();
		activity.hideLoading();
	}
}
