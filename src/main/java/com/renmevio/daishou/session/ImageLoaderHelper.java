/*
 * Sets up the shared Universal Image Loader the first time it is requested and returns it.
 * getImageLoader is synchronized and checks isInited, so init runs once, while the "images" cache
 * folder is ensured on every call. The loader gets placeholder images, EXIF-aware decoding, a
 * screen-based memory cache and a disk cache in that folder.
 */
package com.renmevio.daishou.session;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

import java.io.File;
import java.io.IOException;

public class ImageLoaderHelper {

    /**
     * Synchronized, so two threads cannot both see the loader uninitialized and both call init.
     */
    public static synchronized ImageLoader getImageLoader(Context context) {

        createImageCacheDir(context.getApplicationContext());
        if (!ImageLoader.getInstance().isInited()) {
            initImageLoader(context.getApplicationContext());
        }
        return ImageLoader.getInstance();
    }

    private static void createImageCacheDir(Context context) {
        // The same folder initImageLoader uses for its disk cache.
        File cacheDir = new File(context.getExternalCacheDir() + File.separator + "images");

        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    private static void initImageLoader(Context context) {

        DisplayImageOptions.Builder defaultOptions = new DisplayImageOptions.Builder();
        // RGB_565 stores 2 bytes per pixel instead of 4, at the cost of alpha. default_photo shows
        // both while loading and for an empty URI.
        defaultOptions.cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.default_photo).showImageForEmptyUri(R.drawable.default_photo)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY);
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(defaultOptions.build()).memoryCacheSize(computeMemoryCacheSize(context));

        File diskCacheDir = null;
        try {
            diskCacheDir = new File(context.getExternalCacheDir() + File.separator + "images");
            // 524288000 bytes is 500 × 1024 × 1024, a 500 MiB limit. If LruDiskCache throws
            // IOException, the error is logged and the config is built without this disk cache.
            config.diskCache(new LruDiskCache(diskCacheDir, DefaultConfigurationFactory.createFileNameGenerator(),
                    524288000L));
        } catch (IOException ioe) {
            ErrorLogger.logError(ImageFiles.class, null, ioe);
        }
        ImageLoader.getInstance().init(config.build());
    }

    private static int computeMemoryCacheSize(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Bytes for three full screens of 4-byte pixels. For example, 1080 × 1920 × 4 × 3 is
        // 24,883,200 bytes.
        return displayMetrics.widthPixels * displayMetrics.heightPixels * 4 * 3;
    }
}
