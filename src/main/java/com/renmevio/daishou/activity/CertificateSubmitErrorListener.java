/*
 * Volley error callback for the certificate submission request. It toasts the generic failure
 * string, logs the error and hides the loading indicator, so the screen becomes usable again.
 */
package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

class CertificateSubmitErrorListener implements Response.ErrorListener {
    final CarrierCertificateActivity activity;

    CertificateSubmitErrorListener(CarrierCertificateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity.getApplicationContext(),
                R.string.summit_certificate_failed, Toast.LENGTH_SHORT)
                .show();

        ErrorLogger.logError(this, null, error);
        activity.hideLoading();
    }
}
