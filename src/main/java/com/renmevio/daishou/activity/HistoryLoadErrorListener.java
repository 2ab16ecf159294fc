package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

/**
 * Ends the refresh the same way as HistoryLoadListener does.
 */
class HistoryLoadErrorListener implements com.a.a.v {
	final DialogListActivity dialogList;

	HistoryLoadErrorListener(DialogListActivity activity) {
		dialogList = activity;
	}

	@Override
	public void a(com.a.a.ab error) {
		ErrorLogger.log(this, null, error);
		Toast.makeText(dialogList.getApplicationContext(), R.string.load_failed, Toast.LENGTH_SHORT).show();
		dialogList.onRefreshMessages();
	}
}
