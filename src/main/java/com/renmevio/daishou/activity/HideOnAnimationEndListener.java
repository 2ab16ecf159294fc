/*
 * Sets the activity's loading view to GONE only once the animation ends, so the view stays in the
 * layout for the whole animation. Start and repeat events do nothing.
 */
package com.renmevio.daishou.activity;

import android.view.View;
import android.view.animation.Animation;

class HideOnAnimationEndListener implements Animation.AnimationListener {
	private final BaseActivity activity;
	
	HideOnAnimationEndListener(BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		activity.loadingView.setVisibility(View.GONE);
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {}
	
	@Override
	public void onAnimationStart(Animation animation) {}
}
