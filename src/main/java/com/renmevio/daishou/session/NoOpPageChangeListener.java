package com.renmevio.daishou.session;

import android.support.v4.view.dg;

/**
 * Every method is empty, so a subclass overrides only the ones it needs.
 */
public class NoOpPageChangeListener implements dg {
    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void b(int position) {

    }

    @Override
    public void b_(int state) {

    }
}
