/*
 * Copies each Integer frame of a ValueAnimator into the height of the welcome screen's
 * security-code layout, whose parent must be a LinearLayout. Setting the params again triggers the
 * relayout.
 */
package com.renmevio.daishou.activity;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

class SecurityCodeExpandUpdater implements ValueAnimator.AnimatorUpdateListener {
    final WelcomeActivity activity;

    SecurityCodeExpandUpdater(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)activity.securityCodeLayout.getLayoutParams();
        lp.height = (Integer) animation.getAnimatedValue();
        activity.securityCodeLayout.setLayoutParams(lp);
    }
}
