package com.renmevio.daishou.activity;

import com.f.a.b.p;

/**
 * Progress updates are received and ignored.
 */
class UploadProgressListener implements p {
    final CarrierCertificateActivity activity;

    UploadProgressListener(CarrierCertificateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(String key, double percent) {
    }
}
