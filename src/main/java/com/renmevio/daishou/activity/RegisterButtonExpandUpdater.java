/*
 * Copies each Integer frame of a ValueAnimator into the width of the welcome screen's register
 * button, which must sit in a RelativeLayout. Setting the params again triggers the relayout.
 */
package com.renmevio.daishou.activity;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

class RegisterButtonExpandUpdater implements ValueAnimator.AnimatorUpdateListener {
    final WelcomeActivity activity;

    RegisterButtonExpandUpdater(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.registerButton.getLayoutParams();
        lp.width = (Integer) animation.getAnimatedValue();
        activity.registerButton.setLayoutParams(lp);
    }
}
