/*
 * When the animation it listens to ends, hides tipsImage with GONE and clears its drawable, so the
 * view no longer holds the image.
 */
package com.renmevio.daishou.activity;

import android.animation.Animator;
import android.view.View;

import com.renmevio.daishou.session.AnimationAdapter;

class PublishHideListener extends AnimationAdapter {

	final PublishActivity activity;
	
	PublishHideListener(PublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		activity.tipsImage.setVisibility(View.GONE);
		activity.tipsImage.setImageDrawable(null);
	}
}
