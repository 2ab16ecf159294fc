// Stand-in for the Qiniu upload SDK's UploadOptions: mime type and progress handler (the rest is not used here).
package com.qiniu.android.storage;

import android.os.CancellationSignal;

import java.util.Map;

public class UploadOptions {
    final String mimeType;
    final UpProgressHandler progressHandler;

    public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc, UpProgressHandler progressHandler, CancellationSignal cancellationSignal) {
        this.mimeType = mimeType;
        this.progressHandler = progressHandler;
    }
}
