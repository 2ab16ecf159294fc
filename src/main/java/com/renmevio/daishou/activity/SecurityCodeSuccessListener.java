/*
 * Handles the reply to a security-code request on the welcome screen. It toasts
 * security_code_have_send when the code field is 200, and get_security_code_failed for any other
 * or missing code.
 */
package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

import org.json.JSONException;
import org.json.JSONObject;

class SecurityCodeSuccessListener implements Response.Listener<JSONObject> {
    final WelcomeActivity activity;

    SecurityCodeSuccessListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // The null and isNull checks send a missing reply or code to the failure toast. Only a
            // non-numeric code reaches the catch, which logs and shows no toast.
            if (response != null &&
                    !response.isNull("code") &&
                    response.getInt("code") == 200) {

                Toast.makeText(activity.getApplicationContext(),
                        R.string.security_code_have_send, Toast.LENGTH_SHORT)
                        .show();

            } else {

                Toast.makeText(activity.getApplicationContext(),
                        R.string.get_security_code_failed, Toast.LENGTH_SHORT)
                        .show();

            }

        } catch (JSONException e) {
            ErrorLogger.logError(this, null, e);
        }
    }
}
