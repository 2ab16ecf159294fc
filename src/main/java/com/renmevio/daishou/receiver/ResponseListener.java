package com.renmevio.daishou.receiver;

import com.a.a.w;
import com.renmevio.daishou.log.ErrorLogger;

import org.json.JSONObject;

/**
 * Logs the server reply to the request built in uploadRegId.
 */
class ResponseListener implements w {

    final DMessageReceiver receiver;

    ResponseListener(DMessageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void a(Object response) {
        // Assumes the reply is a JSONObject; any other type throws ClassCastException here.
        logResponse((JSONObject) response);
    }

    public void logResponse(JSONObject response) {
        ErrorLogger.logInfo(this, response.toString());
    }
}
