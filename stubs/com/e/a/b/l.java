// Stand-in for the image loader's obfuscated ImageLoaderConfiguration.Builder: the real UIL builder does the work.
package com.e.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class l extends ImageLoaderConfiguration.Builder {
    public l(Context context) { super(context); }

    public l a(d_2 options) { defaultDisplayImageOptions(options.a); return this; }

    public l a(int memoryCacheSize) { memoryCacheSize(memoryCacheSize); return this; }

    public l a(com.e.a.a.a.a.a.h diskCache) { diskCache(diskCache); return this; }

    public ImageLoaderConfiguration a() { return build(); }
}
