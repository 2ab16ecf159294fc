package com.renmevio.daishou.widget;

/**
 * Smooth-scrolls the wheel so the given item sits at the top, for example item 3 with itemHeight
 * 40 scrolls to y = 120.
 */
class WheelScrollRunnable implements Runnable {

    final WheelView wheel;
    final int item;

    WheelScrollRunnable(WheelView wheel, int item) {
        this.wheel = wheel;
        this.item = item;
    }

    @Override
    public void run() {
        wheel.smoothScrollTo(0, item * wheel.itemHeight);
    }

}
