/*
 * Runs when a refresh-layout animation ends. If a refresh is in progress, it shows and starts the
 * spinner and optionally notifies the RefreshListener. Otherwise it hides the circle and restores
 * it to its starting scale or position.
 */
package com.renmevio.daishou.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

/**
 * 下拉刷新的监听器
 */
class SwipeRefreshEndAnimationListener implements AnimationListener {

	final HdSwipeRefreshLayout swipeLayout;

	SwipeRefreshEndAnimationListener(HdSwipeRefreshLayout layout) {
		swipeLayout = layout;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (swipeLayout.refreshing) {
			// 刷新操作。
			swipeLayout.progressDrawable.setAlpha(0xff);
			swipeLayout.progressDrawable.start();
			// notifyRefresh lets a refresh that was set in code run the spinner without calling
			// back the listener.
			if (swipeLayout.notifyRefresh && swipeLayout.refreshListener != null) {
				swipeLayout.refreshListener.onRefresh();
			}
		} else {
			swipeLayout.progressDrawable.stop();
			swipeLayout.circleView.setVisibility(View.GONE);
			swipeLayout.setColorViewAlpha(0xff);
			if (swipeLayout.scale) {
				swipeLayout.setAnimationProgress(0);
			} else {
				// The offset is relative, so moving by currentTargetOffset - currentTop returns
				// the circle to its start offset.
				swipeLayout.setTargetOffset(swipeLayout.currentTargetOffset - swipeLayout.currentTop, true);
			}
		}
		// Recorded in both branches so later offsets are measured from where the circle now sits.
		swipeLayout.currentTop = swipeLayout.circleView.getTop();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
