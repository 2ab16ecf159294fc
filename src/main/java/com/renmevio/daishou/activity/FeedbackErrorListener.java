/*
 * Volley error callback for a feedback submission: it logs the error and shows a short failure
 * toast through the application context, leaving the feedback screen open.
 */
package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

class FeedbackErrorListener implements Response.ErrorListener {
	final FeedbackActivity feedbackActivity;

	FeedbackErrorListener(FeedbackActivity activity) {
		feedbackActivity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ErrorLogger.log(this, null, error);
		Toast.makeText(feedbackActivity.getApplicationContext(),
				R.string.feedback_failed, Toast.LENGTH_SHORT).show();
	}
}
