/*
 * Volley success callback for a feedback submission: it closes the feedback screen on success and
 * otherwise shows a failure toast.
 */
package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

import org.json.JSONException;
import org.json.JSONObject;

class FeedbackResponseListener implements Response.Listener<JSONObject> {
	final FeedbackActivity feedbackActivity;

	FeedbackResponseListener(FeedbackActivity activity) {
		feedbackActivity = activity;
	}

	@Override
	public void onResponse(JSONObject jsonObject) {
		try {
			// Only a body with code 200 counts as success. A null body or any other code shows the
			// failure toast, and a missing code makes getInt throw, which leads to the same toast
			// below.
			if (jsonObject != null && jsonObject.getInt("code") == 200) {
				Toast.makeText(feedbackActivity.getApplicationContext(),
						R.string.feedback_success, Toast.LENGTH_SHORT).show();
				feedbackActivity.finish();
			} else {
				Toast.makeText(feedbackActivity.getApplicationContext(),
						R.string.feedback_failed, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			ErrorLogger.log(this, null, e);
			Toast.makeText(feedbackActivity.getApplicationContext(),
					R.string.feedback_failed, Toast.LENGTH_SHORT).show();
		}

	}
}
