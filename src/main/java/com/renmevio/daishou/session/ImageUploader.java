package com.renmevio.daishou.session;

import android.text.TextUtils;

import com.qiniu.android.storage.UploadOptions;

import java.util.UUID;

/**
 * Uploads images through one client. Files are compressed on a background thread first, and the
 * bytes go up with the private or the public upload token.
 */
public class ImageUploader {

    private String privateToken;
    private String publicToken;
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
     * Until this is set, uploads pass a null token to the client.
     */
    public void setPrivateToken(String token) {
        this.privateToken = token;
    }

    public void setPublicToken(String token) {
        this.publicToken = token;
    }

    /**
     * Throws only for an empty path and returns at once. Later failures reach the callback from
     * the worker thread, so the callback must not be null here.
     */
    public void uploadImageFile(boolean usePrivateToken, String filePath, com.qiniu.android.storage.UpCompletionHandler callback, UploadOptions listener, int[] decodedSize) throws UploadException {

        if (TextUtils.isEmpty(filePath)) {
            throw new UploadException(this, "the image path is empty");
        }

        //Compression task
        CompressTask task = new CompressTask(this, filePath, decodedSize, usePrivateToken, callback, listener);

        // Each call starts its own thread.
        new Thread(task).start();
    }

    public void uploadImageBytes(boolean usePrivateToken, byte[] bytes, com.qiniu.android.storage.UpCompletionHandler callback, UploadOptions listener) throws UploadException {
        if (bytes == null || bytes.length < 1) {
            throw new UploadException(this, "the bitmap is empty");
        }
        // 随机生成文件名称
        String name = "trade_" + UUID.randomUUID().toString();
        // A null callback is replaced with a no-op, so the client always receives one.
        client.put(bytes, name, usePrivateToken ? privateToken : publicToken,
                callback == null ? new NoOpUploadCallback(this) : callback, listener);
    }
}
