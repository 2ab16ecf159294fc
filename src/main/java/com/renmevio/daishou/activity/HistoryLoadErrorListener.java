/*
 * Volley error callback for loading message history: it logs the error, shows a load-failed toast,
 * and then calls onRefreshMessages. The success listener also calls onRefreshMessages, so both
 * outcomes end the same way.
 */
package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

class HistoryLoadErrorListener implements Response.ErrorListener {
	final DialogListActivity dialogList;

	HistoryLoadErrorListener(DialogListActivity activity) {
		dialogList = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ErrorLogger.log(this, null, error);
		Toast.makeText(dialogList.getApplicationContext(), R.string.load_failed, Toast.LENGTH_SHORT).show();
		dialogList.onRefreshMessages();
	}
}
