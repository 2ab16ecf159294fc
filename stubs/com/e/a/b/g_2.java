// Stand-in for the image loader's obfuscated ImageLoader: the real Universal Image Loader's ImageLoader does the work.
package com.e.a.b;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class g_2 extends ImageLoader {
    private static g_2 instance;

    public static synchronized g_2 a() {
        if (instance == null) instance = new g_2();
        return instance;
    }

    public boolean b() { return isInited(); }

    public void a(ImageLoaderConfiguration config) { init(config); }

    public void a(String uri, ImageView view) { displayImage(uri, view); }

    public void a(String uri, ImageView view, d_2 options) { displayImage(uri, view, options == null ? null : options.a); }

    public void a(String uri, com.e.a.b.a.f size, com.e.a.b.f.d listener) { loadImage(uri, size, listener); }

    public Bitmap a(String uri) { return loadImageSync(uri); }

    public void c() { pause(); }

    public void d() { resume(); }
}
