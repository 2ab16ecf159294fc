/*
 * Volley error callback on the certificate screen. It logs the error first, then toasts the
 * generic submit-failure string and hides the loading indicator.
 */
package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

class CertificateUploadErrorListener implements Response.ErrorListener {
    final CarrierCertificateActivity activity;

    CertificateUploadErrorListener(CarrierCertificateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorLogger.logError(this, null, error);

        Toast.makeText(activity.getApplicationContext(),
                R.string.summit_certificate_failed, Toast.LENGTH_SHORT)
                .show();

        activity.hideLoading();
    }
}
