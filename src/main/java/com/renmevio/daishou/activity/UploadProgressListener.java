/*
 * Qiniu upload progress callback for the certificate screen. Its progress method has an empty
 * body, so reported percentages are discarded.
 */
package com.renmevio.daishou.activity;

import com.qiniu.android.storage.UpProgressHandler;

class UploadProgressListener implements UpProgressHandler {
    final CarrierCertificateActivity activity;

    UploadProgressListener(CarrierCertificateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void progress(String key, double percent) {
    }
}
