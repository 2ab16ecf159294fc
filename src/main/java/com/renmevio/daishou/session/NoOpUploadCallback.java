package com.renmevio.daishou.session;

import org.json.JSONObject;

/**
 * Used when the caller passes no callback; the upload result is ignored.
 */
public class NoOpUploadCallback implements com.qiniu.android.storage.UpCompletionHandler {

    final ImageUploader uploader;

    public NoOpUploadCallback(ImageUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void complete(String key, com.qiniu.android.http.ResponseInfo info,
                  JSONObject response) {
    }
}
