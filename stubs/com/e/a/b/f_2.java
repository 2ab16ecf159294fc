// Stand-in for the image loader's obfuscated DisplayImageOptions.Builder: the real UIL builder does the work.
package com.e.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class f_2 extends DisplayImageOptions.Builder {
    public f_2 a(boolean v) { cacheInMemory(v); return this; }

    public f_2 b(boolean v) { resetViewBeforeLoading(v); return this; }

    public f_2 c(boolean v) { cacheOnDisk(v); return this; }

    public f_2 d(boolean v) { considerExifParams(v); return this; }

    /** Image shown while loading. */
    public f_2 a(int resId) { showImageOnLoading(resId); return this; }

    /** Image shown for an empty URI. */
    public f_2 b(int resId) { showImageForEmptyUri(resId); return this; }

    public f_2 a(Bitmap.Config config) { bitmapConfig(config); return this; }

    public f_2 a(com.e.a.b.a.e scaleType) { imageScaleType(ImageScaleType.valueOf(scaleType.name())); return this; }

    public f_2 a(com.e.a.b.c.b displayer) { displayer(displayer); return this; }

    public d_2 a() { return new d_2(build()); }
}
