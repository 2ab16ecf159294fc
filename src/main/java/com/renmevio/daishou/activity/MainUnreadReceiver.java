/*
 * Shows MainActivity's new-message badge for any intent it receives, without reading the intent.
 * If the message fragment already exists, it also refreshes that fragment's messages.
 */
package com.renmevio.daishou.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class MainUnreadReceiver extends BroadcastReceiver {
	private final MainActivity activity;
	
	MainUnreadReceiver(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.newMessageBadge.setVisibility(View.VISIBLE);
		if (activity.messageFragment != null) {
			activity.messageFragment.refreshMessages();
		}
	}
}
