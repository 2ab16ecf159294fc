// Stand-in for the image loader's obfuscated ImageSize: the real UIL ImageSize.
package com.e.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageSize;

public class f extends ImageSize {
    public f(int width, int height) { super(width, height); }
}
