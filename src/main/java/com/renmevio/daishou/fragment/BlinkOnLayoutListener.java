package com.renmevio.daishou.fragment;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Starts the blink once after the first layout pass of the root view.
 */
class BlinkOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final CreateTripFragment owner;
	final View view;
	
	BlinkOnLayoutListener(CreateTripFragment owner, View view) {
		this.owner = owner;
		this.view = view;
	}
	@Override
	public void onGlobalLayout() {
		// Removed first, so the animation and the preference write don't repeat on later layouts.
		view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		owner.blinkWhatImage();
	}
}
