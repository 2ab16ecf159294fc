/*
 * Implements every ViewPager page-change callback as empty, so subclasses override only the
 * callbacks they use.
 */
package com.renmevio.daishou.session;

import android.support.v4.view.ViewPager;

public class NoOpPageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {

    }
}
