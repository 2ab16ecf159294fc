/*
 * Drives preButton's LinearLayout weight from a ValueAnimator. It writes each frame's value into
 * the params and sets them again so the row is laid out anew. A non-float animator would fail the
 * cast.
 */
package com.renmevio.daishou.activity;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

class PublishOverlayWeightUpdater implements ValueAnimator.AnimatorUpdateListener {

	final PublishActivity activity;
	
	PublishOverlayWeightUpdater(PublishActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) activity.preButton.getLayoutParams();
        layout.weight = (Float) animation.getAnimatedValue();
        activity.preButton.setLayoutParams(layout);
	}
}
