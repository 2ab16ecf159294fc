/*
 * Handles a network error on the publish request. It logs the error, ends the loading state and
 * shows the commit_failed toast. The activity stays open with its entered data.
 */
package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

class PublishErrorListener implements Response.ErrorListener {

	final PublishActivity activity;
	
	PublishErrorListener(PublishActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		ErrorLogger.log(this, null, error);
		activity.hideLoading();
		Toast.makeText(activity.getApplicationContext(), R.string.commit_failed, Toast.LENGTH_SHORT).show();
	}
	
}
