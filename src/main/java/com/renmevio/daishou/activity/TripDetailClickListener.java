package com.renmevio.daishou.activity;

import android.view.View;

class TripDetailClickListener implements View.OnClickListener {

	final TripDetailActivity activity;
	
	TripDetailClickListener(TripDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Any click on the attached view asks the server to finish the trip.
		activity.finishTrip();
	}
}
