package com.renmevio.daishou.session;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.qiniu.android.storage.UploadOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.log.ErrorLogger;

import java.io.ByteArrayOutputStream;

/**
 * Decodes an image file scaled down toward the screen size, compresses it to JPEG and uploads the
 * bytes. Source files in the app's cache dir are deleted after upload.
 */
class CompressTask implements Runnable {

    final ImageUploader uploader;
    final String path;
    final int[] decodedSize;
    final boolean usePrivateToken;
    final com.qiniu.android.storage.UpCompletionHandler callback;
    final UploadOptions listener;

    /**
     * @param decodedSize Receives the decoded width and height. <b>It may be null</b>.
     * @param usePrivateToken true for the private upload token, false for the public one.
     * @param callback The completion callback. <b>It CANNOT be null</b>.
     * @param progressListener passed on with the upload
     */
    CompressTask(ImageUploader uploader, String path, int[] decodedSize, boolean usePrivateToken, com.qiniu.android.storage.UpCompletionHandler callback, UploadOptions progressListener) {
        this.uploader = uploader;
        this.path = path;
        this.decodedSize = decodedSize;
        this.usePrivateToken = usePrivateToken;
        this.callback = callback;
        this.listener = progressListener;
    }

    @Override
    public void run() {

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the width and height and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);

            DisplayMetrics dm = HdApplication.getInstance().getResources().getDisplayMetrics();

            // inSampleSize is set from the file's bounds and the screen size before the real
            // decode, so the second decode is scaled down.
            options.inSampleSize = ImageSizeUtils.computeImageSampleSize(new ImageSize(options.outWidth,
                    options.outHeight), new ImageSize(dm.widthPixels, dm.heightPixels), ViewScaleType.FIT_INSIDE, true);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);

            // Receives the sampled size, not the size of the file. Ignored when null or shorter
            // than 2.
            if (decodedSize != null && decodedSize.length > 1) {
                decodedSize[0] = bitmap.getWidth();
                decodedSize[1] = bitmap.getHeight();
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Recycled right after compressing, so the pixel memory is released before the upload.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
            bitmap.recycle();

            uploader.uploadImageBytes(usePrivateToken, baos.toByteArray(), callback, listener);
            baos.close();

            // Only files in the app's external cache dir are deleted, so images elsewhere stay
            // untouched.
            if (ImageFiles.isInCacheDir(path)) {
                FileUtils.deleteFile(path);
            }
        } catch (Exception e) {
            // Any failure lands here with a null key, including decodeFile returning null for an
            // unreadable file. A null callback would throw from run. It is reported on the main
            // thread, like the client's own answers, as callbacks show toasts.
            com.qiniu.android.utils.MainThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.complete(null, com.qiniu.android.http.ResponseInfo.a(), null);
                }
            });
            ErrorLogger.logError(this, null, e);
        }
    }

}
