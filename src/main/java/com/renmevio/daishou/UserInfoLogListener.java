package com.renmevio.daishou;

import com.a.a.w;
import com.renmevio.daishou.log.ErrorLogger;

import org.json.JSONObject;

/**
 * Success listener that only logs the response as text; the response is assumed to be a
 * JSONObject.
 */
class UserInfoLogListener  implements w {
    final HdApplication app ;
    UserInfoLogListener (HdApplication app){
        this.app = app ;
    }

    @Override
    public void a(Object response) {
        logResponse((JSONObject) response) ;
    }

    public void logResponse(JSONObject response) {
        ErrorLogger.logMessage(this, response.toString());
    }
}
