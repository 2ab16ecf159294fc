/*
 * Decides whether a server JSON response means success.
 */
package com.renmevio.daishou.session;

import org.json.JSONException;
import org.json.JSONObject;

import com.renmevio.daishou.log.ErrorLogger;

public abstract class ResponseUtils {

    public static boolean isResponseOk(JSONObject response) {

        boolean ok = false;

        if (response == null) return false;
        try {
            // True only for a non-null response whose "code" is present and reads as the int 200.
            // Any other value, or a JSONException, gives false, and the exception is logged.
            if (!response.isNull("code") && response.getInt("code") == 200) {
                ok = true;
            }
        } catch (JSONException e) {
            ErrorLogger.logError(ResponseUtils.class, null, e);
        }
        return ok;
    }
}
