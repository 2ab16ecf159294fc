/*
 * Writes each Integer animator frame into the security-code layout's LinearLayout height and sets
 * the params back so the layout is measured again at that height.
 */
package com.renmevio.daishou.activity;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

class SecurityCodeShrinkUpdater implements ValueAnimator.AnimatorUpdateListener {
    final WelcomeActivity activity;

    SecurityCodeShrinkUpdater(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)activity.securityCodeLayout.getLayoutParams();
        lp.height = (Integer)animation.getAnimatedValue();
        activity.securityCodeLayout.setLayoutParams(lp);
    }
}
