/*
 * Fades the refresh layout's progress drawable by interpolating an alpha linearly between two
 * values on each animation frame.
 */
package com.renmevio.daishou.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 动画动态改变透明度的类
 */
class SwipeRefreshAlphaAnimation extends Animation {

	final HdSwipeRefreshLayout swipeLayout;

	final int fromAlpha;
	final int toAlpha;

	/**
	 * @param layout
	 * @param fromAlpha
	 * @param toAlpha
	 */
	SwipeRefreshAlphaAnimation(HdSwipeRefreshLayout layout, int fromAlpha, int toAlpha) {
		super();
		swipeLayout = layout;
		this.fromAlpha = fromAlpha;
		this.toAlpha = toAlpha;
	}

	@Override
	public void applyTransformation(float interpolatedTime, Transformation t) {
		// Truncated to int, for example from 76 to 255 at time 0.5 gives 76 + 179 * 0.5 = 165.5,
		// set as 165.
		int targetAlpha = (int) (fromAlpha + (toAlpha - fromAlpha) * interpolatedTime);
		swipeLayout.progressDrawable.setAlpha(targetAlpha);
	}

}
