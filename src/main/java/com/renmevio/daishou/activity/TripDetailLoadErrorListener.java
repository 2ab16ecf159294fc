package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

class TripDetailLoadErrorListener implements Response.ErrorListener {

	final TripDetailActivity activity;
	
	TripDetailLoadErrorListener(TripDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ErrorLogger.log(this, null, error);
		Toast.makeText(activity.getApplicationContext(), R.string.load_failed, Toast.LENGTH_SHORT).show();
		// endLoading still runs after a network error, the same as in the success listener's
		// finally block.
		activity.endLoading();
	}
	
}
