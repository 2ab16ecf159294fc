/*
 * Polls the wheel's scroll position until it stops moving. It then snaps to the nearer item
 * boundary and updates the selection. While scrolling continues, it records the position and
 * reposts itself after snapDelay.
 */
package com.renmevio.daishou.widget;

// 对准Snap。
class WheelSnapper implements Runnable {

    final WheelView wheel;

    WheelSnapper(WheelView wheel) {
        this.wheel = wheel;
    }

    @Override
    public void run() {
        int scrollY = wheel.getScrollY();

        // The wheel counts as settled only when the scroll has not changed since the previous
        // check.
        if (wheel.lastScrollY - scrollY == 0) {
            // With itemHeight 50 and lastScrollY 130, the offset is 30 and the position is 2.
            int offset = wheel.lastScrollY % wheel.itemHeight;
            int position = wheel.lastScrollY / wheel.itemHeight;
            if (offset == 0) {
                wheel.selectedIndex = position + wheel.startIndex;
                wheel.notifySelectionChanged();
            } else {
                // More than half an item scrolled snaps forward, so an offset of 30 against a half
                // of 25 goes to the next item; exactly half goes back.
                if (offset > wheel.itemHeight / 2) {
                    wheel.post(new WheelSnapNextRunnable(this, offset, position));
                } else {
                    wheel.post(new WheelSnapPrevRunnable(this, offset, position));
                }
            }
        } else {
            wheel.lastScrollY = wheel.getScrollY();
            wheel.postDelayed(wheel.snapper, wheel.snapDelay);
        }
    }

}
