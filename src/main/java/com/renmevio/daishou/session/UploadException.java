/*
 * Checked exception raised by ImageUploader for an empty file path or empty image bytes, keeping
 * the uploader that raised it.
 */
package com.renmevio.daishou.session;

public class UploadException extends Exception {
    final ImageUploader uploader;
    public UploadException(ImageUploader uploader, String detailMessage) {
        super(detailMessage);
        this.uploader = uploader;
    }
}
