/*
 * Completes a snap by scrolling down to the next item boundary. It sets the selected index one
 * past the partly scrolled item and notifies listeners.
 */
package com.renmevio.daishou.widget;

class WheelSnapNextRunnable implements Runnable {

    final WheelSnapper snapper;
    final int remainder;
    final int itemIndex;

    WheelSnapNextRunnable(WheelSnapper snapper, int remainder, int itemIndex) {
        this.snapper = snapper;
        this.remainder = remainder;
        this.itemIndex = itemIndex;
    }

    @Override
    public void run() {
        // For example lastScrollY 130 with remainder 30 and itemHeight 50 scrolls to 150.
        snapper.wheel.smoothScrollTo(0, snapper.wheel.lastScrollY - remainder
                + snapper.wheel.itemHeight);
        snapper.wheel.selectedIndex = itemIndex + snapper.wheel.startIndex + 1;
        snapper.wheel.notifySelectionChanged();
    }

}
