/*
 * Collapses the emoji panel on any touch while the panel is shown.
 */
package com.renmevio.daishou.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸时若表情面板已显示则收起，不消费事件。
 */
class TouchDismissListener implements View.OnTouchListener {

    final DialogListActivity activity;

    TouchDismissListener(DialogListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.emojiShown) {
            activity.hideEmojiPanel();
        }
        // Returning false leaves the event unconsumed, so the touched view still handles it as
        // usual.
        return false;
    }
}
