package com.renmevio.daishou.session;

import android.text.TextUtils;

import com.qiniu.android.storage.UploadOptions;

import java.util.UUID;

/**
 * Uploads images through one client. Files are compressed on a background thread first, and the
 * bytes go to the primary or the secondary dir.
 */
public class ImageUploader {

    private String primaryDir;
    private String secondaryDir;
    private com.qiniu.android.storage.UploadManager client = null;

    private static ImageUploader instance;

    /**
     * Created on the first call.
     */
    public static ImageUploader getInstance() {
        if (instance == null) {
            synchronized (ImageUploader.class) {
                if (instance == null) {
                    instance = new ImageUploader();
                }
            }
        }
        return instance;
    }

    public ImageUploader() {

        client = new com.qiniu.android.storage.UploadManager();
    }

    /**
     * Until this is set, uploads pass a null dir to the client.
     */
    public void setPrimaryDir(String dir) {
        this.primaryDir = dir;
    }

    public void setSecondaryDir(String dir) {
        this.secondaryDir = dir;
    }

    /**
     * Throws only for an empty path and returns at once. Later failures reach the callback from
     * the worker thread, so the callback must not be null here.
     */
    public void uploadImageFile(boolean isPrimary, String filePath, com.qiniu.android.storage.UpCompletionHandler callback, UploadOptions listener, int[] whOfImage) throws UploadException {

        if (TextUtils.isEmpty(filePath)) {
            throw new UploadException(this, "the image path is empty");
        }

        //Compression task
        CompressTask task = new CompressTask(this, filePath, whOfImage, isPrimary, callback, listener);

        // Each call starts its own thread.
        Thread t = new Thread(task);
        t.start();
    }

    public void uploadImageBytes(boolean primary, byte[] bytes, com.qiniu.android.storage.UpCompletionHandler callback, UploadOptions listener) throws UploadException {
        if (bytes == null || bytes.length < 1) {
            throw new UploadException(this, "the bitmap is empty");
        }
        // 随机生成文件名称
        String name = "trade_" + UUID.randomUUID().toString();
        // A null callback is replaced with a no-op, so the client always receives one.
        client.put(bytes, name, primary ? primaryDir : secondaryDir,
                callback == null ? new NoOpUploadCallback(this) : callback, listener);
    }
}
