/*
 * Handles a network error on a trip operation. It logs the error, ends loading and shows the
 * operate_failed toast. The activity stays open.
 */
package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

class TripDetailOperateErrorListener implements Response.ErrorListener {

	final TripDetailActivity activity;
	
	TripDetailOperateErrorListener(TripDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		ErrorLogger.log(this, null, error);
		activity.hideLoading();
		Toast.makeText(activity.getApplicationContext(), R.string.operate_failed, Toast.LENGTH_SHORT).show();
	}
	
}
