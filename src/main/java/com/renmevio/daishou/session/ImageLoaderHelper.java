package com.renmevio.daishou.session;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.e.a.b.f_2;
import com.e.a.b.g_2;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

import java.io.File;
import java.io.IOException;

public class ImageLoaderHelper {

    /**
     * Synchronized so that two threads calling at once cannot both run initImageLoader. The cache
     * folder is checked on every call.
     */
    public static synchronized g_2 getImageLoader(Context context) {

        createImageCacheDir(context.getApplicationContext());
        if (!g_2.a().b()) {
            initImageLoader(context.getApplicationContext());
        }
        return g_2.a();
    }

    private static void createImageCacheDir(Context context) {
        File cacheDir = new File(context.getExternalCacheDir() + File.separator + "images");

        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    private static void initImageLoader(Context paramContext) {

        f_2 defaultOptions = new com.e.a.b.f_2();
        // RGB_565 stores no alpha and uses 2 bytes per pixel instead of 4.
        defaultOptions.a(true).c(true).a(R.drawable.default_photo).b(R.drawable.default_photo)
                .d(true).a(Bitmap.Config.RGB_565).a(com.e.a.b.a.e.EXACTLY);
        com.e.a.b.l config = new com.e.a.b.l(paramContext).a(defaultOptions.a()).a(computeMemoryCacheSize(paramContext));

        File diskCacheDir = null;
        try {
            diskCacheDir = new File(paramContext.getExternalCacheDir() + File.separator + "images");
            config.a(new com.e.a.a.a.a.a.h(diskCacheDir, com.e.a.b.a_2.b(),
                    524288000L));
        } catch (IOException ioe) {
            // On IOException, the loader is still configured, just without this disk cache. The
            // error is logged under ImageFiles.
            ErrorLogger.logError(ImageFiles.class, null, ioe);
        }
        g_2.a().a(config.a());
    }

    /**
     * Room for three full-screen images at 4 bytes per pixel. Example: 1080 × 1920 × 4 × 3 =
     * 24,883,200 bytes.
     */
    private static int computeMemoryCacheSize(Context paramContext) {
        DisplayMetrics localDisplayMetrics = paramContext.getResources().getDisplayMetrics();
        int i = localDisplayMetrics.widthPixels;
        return i * localDisplayMetrics.heightPixels * 4 * 3;
    }
}
