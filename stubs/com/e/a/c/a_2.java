// Stand-in for the image loader's obfuscated ImageSizeUtils: the real (final) UIL ImageSizeUtils computes.
package com.e.a.c;

import com.e.a.b.a.f;
import com.e.a.b.a.i;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;

public final class a_2 {
    public static int a(f srcSize, f targetSize, i viewScaleType, boolean powerOf2Scale) {
        return ImageSizeUtils.computeImageSampleSize(srcSize, targetSize, ViewScaleType.valueOf(viewScaleType.name()), powerOf2Scale);
    }
}
