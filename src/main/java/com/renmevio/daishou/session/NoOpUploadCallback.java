package com.renmevio.daishou.session;

import org.json.JSONObject;

/**
 * Stands in when the caller passes no callback; the upload result is ignored.
 */
public class NoOpUploadCallback implements com.f.a.b.o {

    final ImageUploader uploader;

    public NoOpUploadCallback(ImageUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void a(String key, com.f.a.a.p paramResponseInfo,
                  JSONObject paramJSONObject) {
    }
}
