/*
 * Animation listener that makes the welcome screen's login layout visible as soon as its animation
 * starts; it overrides only onAnimationStart of AnimationAdapter.
 */
package com.renmevio.daishou.activity;

import android.animation.Animator;
import android.view.View;

import com.renmevio.daishou.session.AnimationAdapter;

class ShowOnAnimationStartListener extends AnimationAdapter {
    final WelcomeActivity activity;

    ShowOnAnimationStartListener(WelcomeActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.loginLayout.setVisibility(View.VISIBLE);
    }
}
