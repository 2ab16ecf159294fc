package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

/**
 * Transport errors keep the activity open after showing the failure toast.
 */
class FeedbackErrorListener implements com.a.a.v {
	final FeedbackActivity feedbackActivity;

	FeedbackErrorListener(FeedbackActivity activity) {
		feedbackActivity = activity;
	}

	@Override
	public void a(com.a.a.ab error) {
		ErrorLogger.log(this, null, error);
		Toast.makeText(feedbackActivity.getApplicationContext(),
				R.string.feedback_failed, Toast.LENGTH_SHORT).show();
	}
}
