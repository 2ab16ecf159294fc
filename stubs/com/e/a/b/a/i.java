// Stand-in for the image loader's obfuscated ViewScaleType: each constant names the real (final) UIL ViewScaleType.
package com.e.a.b.a;

public enum i { FIT_INSIDE }
