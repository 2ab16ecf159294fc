/*
 * Volley error callback for sending a chat message. It logs the error and toasts send_failed, and
 * changes neither the list nor any loading indicator.
 */
package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

class MessageSendErrorListener implements Response.ErrorListener {
    final DialogListActivity activity;

    MessageSendErrorListener(DialogListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorLogger.logError(this, null, error);

        Toast.makeText(activity.getApplicationContext(),
                R.string.send_failed, Toast.LENGTH_SHORT)
                .show();
    }
}
