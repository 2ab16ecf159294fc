package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.a.a.ab;
import com.a.a.v;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

/**
 * Upload request failed: it logs the error, shows the certificate failure toast and hides loading
 * so the user can try again.
 */
class CertificateUploadErrorListener implements v {
    final CarrierCertificateActivity activity;

    CertificateUploadErrorListener(CarrierCertificateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(ab error) {
        ErrorLogger.logError(this, null, error);

        Toast.makeText(activity.getApplicationContext(),
                R.string.summit_certificate_failed, Toast.LENGTH_SHORT)
                .show();

        activity.hideLoading();
    }
}
