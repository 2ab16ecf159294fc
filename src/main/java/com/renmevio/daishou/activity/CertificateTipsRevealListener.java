/*
 * Makes the given view visible as soon as its animation starts, so the animation plays on a shown
 * view rather than one that appears afterwards.
 */
package com.renmevio.daishou.activity;

import android.animation.Animator;
import android.view.View;

import com.renmevio.daishou.session.AnimationAdapter;

class CertificateTipsRevealListener extends AnimationAdapter {

	final WelcomeActivity activity;
	final View view;
	
	CertificateTipsRevealListener(WelcomeActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		view.setVisibility(View.VISIBLE);
	}
}
