/*
 * Moves the refresh circle from startTarget toward its resting refresh position. Each frame
 * applies the difference from the circle's current top as a relative offset.
 */
package com.renmevio.daishou.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class SwipeRefreshTargetAnimation extends Animation {

	final HdSwipeRefreshLayout swipeLayout;

	/**
	 * @param layout
	 */
	SwipeRefreshTargetAnimation(HdSwipeRefreshLayout layout) {
		super();
		swipeLayout = layout;
	}

	@Override
	public void applyTransformation(float interpolatedTime, Transformation t) {
		int targetTop = 0;
		int endTarget = 0;
		if (!swipeLayout.customEndTarget) {
			// Without a custom end target, the rest point is the drag distance minus the start
			// offset, for example 64 - |-40| = 24.
			endTarget = (int) (swipeLayout.totalDragDistance - Math.abs(swipeLayout.currentTargetOffset));
		} else {
			endTarget = (int) (swipeLayout.totalDragDistance);
		}
		// Linear step, for example startTarget 0, endTarget 24 and t = 0.5 give a top of 12.
		targetTop = (swipeLayout.startTarget + (int) ((endTarget - swipeLayout.startTarget) * interpolatedTime));
		int offset = targetTop - swipeLayout.circleView.getTop();
		swipeLayout.setTargetOffset(offset, false /* requires update */);
	}

}
