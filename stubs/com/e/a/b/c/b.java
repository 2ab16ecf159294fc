// Stand-in for the image loader's obfuscated FadeInBitmapDisplayer: the real UIL FadeInBitmapDisplayer.
package com.e.a.b.c;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class b extends FadeInBitmapDisplayer {
    public b(int durationMillis) { super(durationMillis); }
}
