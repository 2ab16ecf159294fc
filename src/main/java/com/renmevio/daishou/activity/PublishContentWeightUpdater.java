/*
 * Drives preButton's LinearLayout weight from a ValueAnimator. Each frame's value is written into
 * the params, and setting them again lays the row out anew. An int-valued animator would fail the
 * Float cast.
 */
package com.renmevio.daishou.activity;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

class PublishContentWeightUpdater implements ValueAnimator.AnimatorUpdateListener {

	final PublishActivity activity;
	
	PublishContentWeightUpdater(PublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator anim) {
		LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) activity.preButton.getLayoutParams();
        layout.weight = (Float) anim.getAnimatedValue();
        activity.preButton.setLayoutParams(layout);
	}
	
}
