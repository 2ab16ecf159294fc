/*
 * Broadcast receiver tied to the message list: whatever broadcast arrives, it takes the createTime
 * of the adapter's last message and calls loadHistory with that time and false.
 */
package com.renmevio.daishou.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renmevio.daishou.log.ErrorLogger;

import org.json.JSONException;
import org.json.JSONObject;

class LatestMessageReceiver extends BroadcastReceiver {
	final DialogListActivity dialogList;

	LatestMessageReceiver(DialogListActivity activity) {
		super();
		dialogList = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// On an empty adapter the index is -1. The null and createTime checks skip the load
		// whenever no usable message comes back.
		JSONObject data = dialogList.adapter.getMessage(dialogList.adapter
				.getCount() - 1);
		if (data != null && !data.isNull("createTime")) {
			try {
				dialogList.loadHistory(data.getLong("createTime"), false);
			} catch (JSONException e) {
				ErrorLogger.log(this, null, e);
			}
		}
	}
}
