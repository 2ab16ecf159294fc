/*
 * When the fade started by WelcomePageChangeListener ends, sets that listener's view to GONE, so
 * it takes no layout space and gets no touches.
 */
package com.renmevio.daishou.activity;

import android.animation.Animator;
import android.view.View;

import com.renmevio.daishou.session.AnimationAdapter;

class ViewHideOnEndListener extends AnimationAdapter {
    final WelcomePageChangeListener parentListener;

    ViewHideOnEndListener(WelcomePageChangeListener parentListener) {
        super();

        this.parentListener = parentListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        parentListener.view.setVisibility(View.GONE);
    }
}
