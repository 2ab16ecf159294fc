package com.renmevio.daishou;

import com.android.volley.Response;
import com.renmevio.daishou.log.ErrorLogger;

import org.json.JSONObject;

/**
 * Success listener that only logs the response as text; the response is assumed to be a
 * JSONObject.
 */
class ResponseLogListener  implements Response.Listener<JSONObject> {
    final HdApplication app ;
    ResponseLogListener (HdApplication app){
        this.app = app ;
    }

    @Override
    public void onResponse(JSONObject response) {
        logResponse(response) ;
    }

    public void logResponse(JSONObject response) {
        ErrorLogger.logMessage(this, response.toString());
    }
}
