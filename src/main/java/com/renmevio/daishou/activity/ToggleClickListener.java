/*
 * Click handler that flips the dialog screen's emoji panel, hiding it when activity.emojiShown is
 * true and showing it otherwise.
 */
package com.renmevio.daishou.activity;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final DialogListActivity activity;

    ToggleClickListener(DialogListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.emojiShown) {
            activity.hideEmojiPanel();
        } else {
            activity.showEmojiPanel();
        }
    }
}
