/*
 * Shrinks the refresh circle from startScale to zero while moving the spinner by the same
 * interpolated time, combining scale-down and return.
 */
package com.renmevio.daishou.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class SwipeRefreshFinishAnimation extends Animation {

	final HdSwipeRefreshLayout swipeLayout;

	SwipeRefreshFinishAnimation(HdSwipeRefreshLayout layout) {
		swipeLayout = layout;
	}

	@Override
	public void applyTransformation(float interpolatedTime, Transformation t) {
		// Equals startScale * (1 - t), for example 0.8 at t = 0.25 gives 0.6.
		float targetScale = (swipeLayout.startScale + (-swipeLayout.startScale * interpolatedTime));
		swipeLayout.setAnimationProgress(targetScale);
		swipeLayout.moveSpinner(interpolatedTime);
	}

}
