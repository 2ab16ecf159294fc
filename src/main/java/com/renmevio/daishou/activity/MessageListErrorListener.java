package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.a.a.ab;
import com.a.a.v;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

/**
 * A failed load still calls onRefreshMessages, matching the response listener.
 */
class MessageListErrorListener implements v {
    final DialogListActivity activity;

    MessageListErrorListener(DialogListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(ab error) {
        ErrorLogger.logError(this, null, error);

        Toast.makeText(activity.getApplicationContext(),
                R.string.load_failed, Toast.LENGTH_SHORT)
                .show();

        activity.onRefreshMessages();
    }
}
