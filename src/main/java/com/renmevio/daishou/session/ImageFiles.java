/*
 * Creates image files in the app's external cache and in a "daishou" folder under the shared
 * Pictures directory, and encodes bitmaps to bytes.
 */
package com.renmevio.daishou.session;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;

import com.renmevio.daishou.HdApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageFiles {

    public static boolean isInCacheDir(String path) {
        String cacheDir = HdApplication.getInstance().getExternalCacheDir().getAbsolutePath();
        // A prefix test, so files in subfolders such as createPhotoFile's "photos" folder count
        // too. A null path gives false. CompressTask uses this to delete cached files after
        // upload.
        return (path != null && path.startsWith(cacheDir));
    }

    /**
     * 压缩一个bitmap，并返回压缩好的byte数组
     */
    public static byte[] bitmapToBytes(Bitmap bm, boolean recycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect. The bitmap is recycled only
        // after its bytes are written.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if (recycle) {
            bm.recycle();
        }
        byte[] bytes = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    public static File createPhotoFile() throws IOException {
        // The timestamp is only to the second. createTempFile adds its own random part, so calls
        // within the same second still get distinct, newly created files.
        String name = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File dir = new File(HdApplication.getInstance().getExternalCacheDir() + File.separator + "photos");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return File.createTempFile(name, ".jpg", dir);
    }

    public static File createImageFile() {
        return createImageFileIn(getPicturesDirectory());
    }

    private static File createImageFileIn(String dir) {
        // Stamped to the millisecond. Only the parent folders are created, not the file itself, so
        // two calls in the same millisecond return the same path.
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss.SSS")
                .format(new Date());
        name = "IMG_" + name + ".jpg";
        String filePath = dir + "/" + name;
        File file = new File(filePath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    public static String getPicturesDirectory() {
        // Below FROYO the public Pictures lookup is not available, so a fixed SD card path is
        // used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "daishou";
        } else {
            return "/mnt/sdcard/Pictures/" + File.separator + "daishou";
        }
    }
}
