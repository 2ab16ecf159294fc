/*
 * Writes each Integer animator frame into the register button's RelativeLayout width and sets the
 * params back so the button is laid out again at that width.
 */
package com.renmevio.daishou.activity;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

class RegisterButtonShrinkUpdater implements ValueAnimator.AnimatorUpdateListener {
    final WelcomeActivity activity;

    RegisterButtonShrinkUpdater(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)activity.registerButton.getLayoutParams();
        lp.width = (Integer)animation.getAnimatedValue();
        activity.registerButton.setLayoutParams(lp);
    }
}
