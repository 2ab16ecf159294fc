package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

class TripDetailLoadErrorListener implements com.a.a.v {

	final TripDetailActivity activity;
	
	TripDetailLoadErrorListener(TripDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(com.a.a.ab error) {
		ErrorLogger.log(this, null, error);
		Toast.makeText(activity.getApplicationContext(), R.string.load_failed, Toast.LENGTH_SHORT).show();
		// reloadProducts still runs after a network error, the same as in the success listener's
		// finally block.
		activity.reloadProducts();
	}
	
}
