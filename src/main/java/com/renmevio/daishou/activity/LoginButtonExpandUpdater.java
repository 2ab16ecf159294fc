/*
 * Copies each Integer frame of a ValueAnimator into the width of the welcome screen's login
 * button, which must sit in a RelativeLayout. Setting the params again triggers the relayout.
 */
package com.renmevio.daishou.activity;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

class LoginButtonExpandUpdater implements ValueAnimator.AnimatorUpdateListener {
    final WelcomeActivity activity;

    LoginButtonExpandUpdater(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)activity.loginButton.getLayoutParams();
        lp.width = (Integer)animation.getAnimatedValue();
        activity.loginButton.setLayoutParams(lp);
    }
}
