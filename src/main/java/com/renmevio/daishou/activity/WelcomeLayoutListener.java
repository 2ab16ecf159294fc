/*
 * Runs once after the first layout. It records the measured widths of registerButton and
 * loginButton as shownOffset and hiddenOffset, then hides loginLayout.
 */
package com.renmevio.daishou.activity;

import android.view.View;
import android.view.ViewTreeObserver;

class WelcomeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final WelcomeActivity activity;
	
	WelcomeLayoutListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		// The listener removes itself first so later layouts don't overwrite the offsets. It only
		// fires once if it was added to this same observer.
		activity.loginLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		
		activity.shownOffset = activity.registerButton.getMeasuredWidth();
		activity.hiddenOffset = activity.loginButton.getMeasuredWidth();
		
		activity.loginLayout.setVisibility(View.GONE);
	}
}
