// Stand-in for the image loader's obfuscated SimpleImageLoadingListener: the real UIL listener, with a(...) as the completion.
package com.e.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class d extends SimpleImageLoadingListener {
    public void a(String imageUri, View view, Bitmap loadedImage) {}

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) { a(imageUri, view, loadedImage); }
}
