/*
 * Completes a snap by scrolling back up to the boundary of the partly scrolled item. It selects
 * that item and notifies listeners.
 */
package com.renmevio.daishou.widget;

class WheelSnapPrevRunnable implements Runnable {

    final WheelSnapper snapper;
    final int remainder;
    final int itemIndex;

    WheelSnapPrevRunnable(WheelSnapper snapper, int remainder, int itemIndex) {
        this.snapper = snapper;
        this.remainder = remainder;
        this.itemIndex = itemIndex;
    }

    @Override
    public void run() {
        // For example lastScrollY 110 with remainder 10 scrolls to 100.
        snapper.wheel.smoothScrollTo(0, snapper.wheel.lastScrollY - remainder);
        snapper.wheel.selectedIndex = itemIndex + snapper.wheel.startIndex;
        snapper.wheel.notifySelectionChanged();
    }

}
