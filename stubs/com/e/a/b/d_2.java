// Stand-in for the image loader's obfuscated DisplayImageOptions: wraps the real (final) UIL DisplayImageOptions.
package com.e.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class d_2 {
    final DisplayImageOptions a;

    d_2(DisplayImageOptions options) { a = options; }
}
