// Stand-in for the image loader's obfuscated ImageScaleType: each constant names the real (final) UIL ImageScaleType.
package com.e.a.b.a;

public enum e { IN_SAMPLE_INT, EXACTLY }
