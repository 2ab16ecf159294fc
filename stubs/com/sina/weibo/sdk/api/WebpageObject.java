// Stand-in for Weibo's WebpageObject: action URL, identify, title, description, default text and the thumbnail.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject {
    public String actionUrl;
    public String identify;
    public String title;
    public String description;
    public String defaultText;
    public Bitmap thumb;

    public void setThumbImage(Bitmap thumb) { this.thumb = thumb; }
}
