/*
 * Scales the refresh circle's animation progress down from 1 to 0 as the animation runs, hiding it
 * by shrinking.
 */
package com.renmevio.daishou.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class SwipeRefreshHideAnimation extends Animation {

	final HdSwipeRefreshLayout swipeLayout;

	/**
	 * @param layout
	 */
	SwipeRefreshHideAnimation(HdSwipeRefreshLayout layout) {
		super();
		swipeLayout = layout;
	}

	@Override
	public void applyTransformation(float interpolatedTime, Transformation t) {
		swipeLayout.setAnimationProgress(1 - interpolatedTime);
	}

}
