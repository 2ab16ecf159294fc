package com.renmevio.daishou.activity;

import com.renmevio.daishou.log.ErrorLogger;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Blocking poll, so it must run off the UI thread. activity.uploadFailed is set true by
 * ImageUploadListener when an upload fails.
 */
class UploadWaitTask implements Runnable {
    final CarrierCertificateActivity activity;

    final AtomicInteger uploadCount;
    final int expectedCount;
    final ArrayList imageUrls;

    UploadWaitTask(CarrierCertificateActivity activity,
                   AtomicInteger uploadCount, int expectedCount,
                   ArrayList imageUrls) {
        this.activity = activity;
        this.uploadCount = uploadCount;
        this.expectedCount = expectedCount;
        this.imageUrls = imageUrls;
    }

    @Override
    public void run() {
        // Polls until every upload is counted or an upload has failed.
        while (uploadCount.get() < expectedCount && !activity.uploadFailed) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                ErrorLogger.logError(this, null, e);
            }
        }

        // Submits only when no upload failed. On failure the toast has already been shown by
        // ImageUploadListener.
        if (!activity.uploadFailed) {
            activity.submitPhotoList(imageUrls);
        }
    }
}
