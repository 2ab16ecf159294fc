/*
 * Volley success callback for loading message history: it appends the "data" array of an OK
 * response to the list adapter and always finishes by calling onRefreshMessages.
 */
package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;
import com.renmevio.daishou.session.ResponseUtils;

import org.json.JSONException;
import org.json.JSONObject;

class HistoryLoadListener implements Response.Listener<JSONObject> {
	final DialogListActivity dialogList;
	final long requestedTime;

	HistoryLoadListener(DialogListActivity activity, long time) {
		dialogList = activity;
		requestedTime = time;
	}

	@Override
	public void onResponse(JSONObject jsonObject) {
		if (ResponseUtils.isResponseOk(jsonObject)) {
			try {
				dialogList.adapter.appendMessages(jsonObject
						.getJSONArray("data"));
				// A requested time of 0 is the only case that scrolls to the last item. Loads with
				// any other time append without moving the selection.
				if (requestedTime == 0L) {
					dialogList.listView
							.setSelection(dialogList.adapter.getCount() - 1);
				}
			} catch (JSONException e) {
				// A JSON error is only logged; no toast is shown, and the refresh call below still
				// runs.
				ErrorLogger.log(this, null, e);
			}
		} else {
			Toast.makeText(dialogList.getApplicationContext(),
					R.string.load_failed, Toast.LENGTH_SHORT).show();
		}
		dialogList.onRefreshMessages();
	}
}
