/*
 * Runnable that reports a failed certificate submission on the certificate screen with a short
 * toast and then hides the loading indicator.
 */
package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.renmevio.daishou.R;

class CertificateFailureTask implements Runnable {
    final CarrierCertificateActivity activity;

    CertificateFailureTask(CarrierCertificateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity.getApplicationContext(),
                R.string.summit_certificate_failed, Toast.LENGTH_SHORT)
                .show();

        activity.hideLoading();
    }
}
