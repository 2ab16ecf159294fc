/*
 * When the animation it listens to ends, sets tipsImage to GONE so it leaves the layout, and
 * clears its drawable so the view stops holding the image.
 */
package com.renmevio.daishou.activity;

import android.animation.Animator;
import android.view.View;

import com.renmevio.daishou.session.AnimationAdapter;

class ProductEditHideListener extends AnimationAdapter {

	final ProductEditActivity activity;
	
	ProductEditHideListener(ProductEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		activity.tipsImage.setVisibility(View.GONE);
		activity.tipsImage.setImageDrawable(null);
	}
}
