/*
 * Scales the refresh circle's animation progress up from 0 to 1 in step with the interpolated
 * time, revealing it by growing.
 */
package com.renmevio.daishou.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class SwipeRefreshProgressAnimation extends Animation {

	final HdSwipeRefreshLayout swipeLayout;

	SwipeRefreshProgressAnimation(HdSwipeRefreshLayout layout) {
		swipeLayout = layout;
	}

	@Override
	public void applyTransformation(float interpolatedTime, Transformation t) {
		swipeLayout.setAnimationProgress(interpolatedTime);
	}

}
