// Stand-in for the upload SDK's obfuscated UploadOptions: mime type and progress handler (the rest is not used here).
package com.f.a.b;

import android.os.CancellationSignal;

import java.util.Map;

public class w {
    final String mimeType;
    final p progressHandler;

    public w(Map<String, String> params, String mimeType, boolean checkCrc, p progressHandler, CancellationSignal cancellationSignal) {
        this.mimeType = mimeType;
        this.progressHandler = progressHandler;
    }
}
