/*
 * Reports a failed publish commit. It shows the commit_failed toast through the application
 * context and then calls hideLoading.
 */
package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.renmevio.daishou.R;

class PublishFailureNotifier implements Runnable {

	final PublishActivity activity;
	
	PublishFailureNotifier(PublishActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Toast.makeText(activity.getApplicationContext(), R.string.commit_failed, Toast.LENGTH_SHORT).show();
		activity.hideLoading();
	}
}
