/*
 * Writes each Integer animator frame into the login button's RelativeLayout width and sets the
 * params back so the button is laid out again at that width.
 */
package com.renmevio.daishou.activity;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

class LoginButtonShrinkUpdater implements ValueAnimator.AnimatorUpdateListener {
    final WelcomeActivity activity;

    LoginButtonShrinkUpdater(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)activity.loginButton.getLayoutParams();
        lp.width = (Integer)animation.getAnimatedValue();
        activity.loginButton.setLayoutParams(lp);
    }
}
