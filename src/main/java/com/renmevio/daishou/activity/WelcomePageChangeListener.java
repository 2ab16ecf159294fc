/*
 * Watches the welcome pager's scroll state. On an idle state at page index 3 while fadeDone is
 * clear, it fades the given view out over 300 ms, hides the view once the fade ends, and calls
 * checkLoginStatus. fadeDone is cleared by a drag and set by settling or by the fade itself.
 */
package com.renmevio.daishou.activity;

import android.animation.ObjectAnimator;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.renmevio.daishou.session.NoOpPageChangeListener;

class WelcomePageChangeListener extends NoOpPageChangeListener {
    final WelcomeActivity activity;
    final ViewPager pager;
    final View view;

    private boolean fadeDone = false;

    WelcomePageChangeListener(WelcomeActivity activity, ViewPager pager, View view) {
        super();

        this.activity = activity;
        this.pager = pager;
        this.view = view;
    }

    /*
     * When the pager comes to rest on the fourth page, fade out the view
     * and continue to the login check.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                if (pager.getCurrentItem() == 3 && !fadeDone) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(view,
                            View.ALPHA, 1.0f, 0.0f);
                    animator.setDuration(300);
                    animator.addListener(new ViewHideOnEndListener(this));
                    animator.start();

                    // checkLoginStatus runs right after the fade starts, not when it ends; only
                    // hiding the view waits for the end.
                    activity.checkLoginStatus();
                    fadeDone = true;
                }

                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                // A new drag clears the flag so that a following idle state can fade again.
                fadeDone = false;

                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                // Settling sets the flag, so an idle state reached after settling skips the fade.
                fadeDone = true;

                break;
        }
    }
}
