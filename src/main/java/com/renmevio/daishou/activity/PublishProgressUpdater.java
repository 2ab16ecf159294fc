/*
 * Copies each frame of an integer ValueAnimator into the activity's progress bar. A float animator
 * would fail the Integer cast.
 */
package com.renmevio.daishou.activity;

import android.animation.ValueAnimator;

class PublishProgressUpdater implements ValueAnimator.AnimatorUpdateListener {

	final PublishActivity activity;
	
	PublishProgressUpdater(PublishActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		activity.progressBar.setProgress((Integer) animation.getAnimatedValue());
	}
}
