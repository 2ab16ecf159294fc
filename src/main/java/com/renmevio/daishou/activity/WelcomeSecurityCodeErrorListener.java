/*
 * Volley error callback for the security-code request on the welcome screen. It logs the error and
 * toasts get_security_code_failed, leaving the code button and countdown as they are.
 */
package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

class WelcomeSecurityCodeErrorListener implements Response.ErrorListener {
    final WelcomeActivity activity;

    WelcomeSecurityCodeErrorListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorLogger.logError(this, null, error);

        Toast.makeText(activity.getApplicationContext(),
                R.string.get_security_code_failed, Toast.LENGTH_SHORT)
                .show();
    }
}
