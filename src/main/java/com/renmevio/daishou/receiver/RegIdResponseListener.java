/*
 * Success callback for the registration-id upload: it logs the server's JSON reply as info text
 * and has no other effect on app state.
 */
package com.renmevio.daishou.receiver;

import com.android.volley.Response;
import com.renmevio.daishou.log.ErrorLogger;

import org.json.JSONObject;

class RegIdResponseListener implements Response.Listener<JSONObject> {

    final DMessageReceiver receiver;

    RegIdResponseListener(DMessageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onResponse(JSONObject response) {
        logResponse(response);
    }

    public void logResponse(JSONObject response) {
        ErrorLogger.logInfo(this, response.toString());
    }
}
