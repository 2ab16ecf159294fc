/*
 * Makes tipsImage visible when its animation starts, so the animation plays on a shown view.
 */
package com.renmevio.daishou.activity;

import android.animation.Animator;
import android.view.View;

import com.renmevio.daishou.session.AnimationAdapter;

class PublishShowListener extends AnimationAdapter {

	final PublishActivity activity;
	
	PublishShowListener(PublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		activity.tipsImage.setVisibility(View.VISIBLE);
	}
}
