/*
 * Ends an animation on the refresh layout by calling reset, but only when scale is off; in scale
 * mode the listener does nothing.
 */
package com.renmevio.daishou.widget;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class SwipeRefreshResetListener implements AnimationListener {

	final HdSwipeRefreshLayout swipeLayout;

	/**
	 * @param layout
	 */
	SwipeRefreshResetListener(HdSwipeRefreshLayout layout) {
		super();
		swipeLayout = layout;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (!swipeLayout.scale) {
			swipeLayout.reset(null);
		}
	}
}
