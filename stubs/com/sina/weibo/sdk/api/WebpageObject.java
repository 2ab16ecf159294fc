// Stand-in for Weibo's WebpageObject: a = action URL, c = identify, d = title, e = description, g = default text.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject {
    public String a;
    public String c;
    public String d;
    public String e;
    public String g;
    public Bitmap thumb;

    /** Set the thumbnail. */
    public void a(Bitmap thumb) { this.thumb = thumb; }
}
