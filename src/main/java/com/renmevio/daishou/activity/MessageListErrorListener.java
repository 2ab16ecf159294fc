/*
 * Volley error callback for loading the message list. It logs the error, toasts load_failed, then
 * calls onRefreshMessages, as the success listener also does, so both outcomes end the same way.
 */
package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

class MessageListErrorListener implements Response.ErrorListener {
    final DialogListActivity activity;

    MessageListErrorListener(DialogListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorLogger.logError(this, null, error);

        Toast.makeText(activity.getApplicationContext(),
                R.string.load_failed, Toast.LENGTH_SHORT)
                .show();

        activity.onRefreshMessages();
    }
}
