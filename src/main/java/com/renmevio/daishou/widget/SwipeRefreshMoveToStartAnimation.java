/*
 * Hands each interpolated time to the layout's moveSpinner, which moves the refresh spinner back
 * toward its starting position.
 */
package com.renmevio.daishou.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class SwipeRefreshMoveToStartAnimation extends Animation {

	final HdSwipeRefreshLayout swipeLayout;

	/**
	 * @param layout
	 */
	SwipeRefreshMoveToStartAnimation(HdSwipeRefreshLayout layout) {
		super();
		swipeLayout = layout;
	}

	@Override
	public void applyTransformation(float interpolatedTime, Transformation t) {
		swipeLayout.moveSpinner(interpolatedTime);
	}

}
