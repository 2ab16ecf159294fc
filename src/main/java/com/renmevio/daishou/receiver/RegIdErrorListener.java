/*
 * Error callback for the registration-id upload: it logs the Volley error and does nothing else,
 * so a failed upload is not retried here.
 */
package com.renmevio.daishou.receiver;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renmevio.daishou.log.ErrorLogger;

class RegIdErrorListener implements Response.ErrorListener {

    final DMessageReceiver receiver;

    RegIdErrorListener(DMessageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorLogger.logError(this, null, error);
    }
}
