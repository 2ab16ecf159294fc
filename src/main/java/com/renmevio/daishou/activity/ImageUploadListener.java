package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs once per finished file. On success it puts its URL in the file's slot of the shared list,
 * then counts the file.
 * On failure it sets activity.uploadFailed so UploadWaitTask stops without submitting.
 */
class ImageUploadListener implements UpCompletionHandler {
    final CarrierCertificateActivity activity;

    final AtomicInteger uploadCount;
    final int index;
    final ArrayList imageUrls;

    ImageUploadListener(CarrierCertificateActivity activity,
                        AtomicInteger uploadCount, int index,
                        ArrayList imageUrls) {
        this.activity = activity;
        this.uploadCount = uploadCount;
        this.index = index;
        this.imageUrls = imageUrls;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        // Any one failed file aborts the whole submission, and return skips the count so the wait
        // never reaches expectedCount.
        if (!info.isOK() || response == null || response.isNull("key")) {
            activity.uploadFailed = true;

            Toast.makeText(activity.getApplicationContext(),
                    R.string.summit_certificate_failed, Toast.LENGTH_SHORT)
                    .show();

            activity.hideLoading();
            return;
        }

        try {
            String url = response.getString("key");
            // The stored URL is a fixed prefix followed by the returned "key".
            imageUrls.set(index, "http://images.example/" + url);
        } catch (JSONException e) {
            ErrorLogger.logError(this, null, e);
        }
        // Counted after the URL is in place, so UploadWaitTask never submits without it.
        uploadCount.incrementAndGet();
    }
}
