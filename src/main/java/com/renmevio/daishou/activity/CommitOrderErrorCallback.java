/*
 * Handles a network failure of a commit request from OrderDetailActivity: it logs the Volley
 * error, shows the commit-failed notice through the application context and hides the loading
 * view.
 */
package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

class CommitOrderErrorCallback implements Response.ErrorListener {
	private final OrderDetailActivity activity;
	
	CommitOrderErrorCallback(OrderDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		ErrorLogger.log(this, null, error);
		Toast.makeText(activity.getApplicationContext(), R.string.commit_failed, Toast.LENGTH_SHORT).show();
		activity.hideLoading();
	}
}
