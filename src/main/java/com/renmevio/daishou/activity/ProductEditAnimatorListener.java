/*
 * Makes ProductEditActivity's edit layout visible when the animation starts, so it is shown while
 * it animates. Other animator events are left to AnimationAdapter.
 */
package com.renmevio.daishou.activity;

import android.animation.Animator;
import android.view.View;

import com.renmevio.daishou.session.AnimationAdapter;

class ProductEditAnimatorListener extends AnimationAdapter {
	private final ProductEditActivity activity;
	
	ProductEditAnimatorListener(ProductEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAnimationStart(Animator animation) {
		activity.editLayout.setVisibility(View.VISIBLE);
	}
}
