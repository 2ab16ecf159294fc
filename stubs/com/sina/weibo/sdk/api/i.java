// Stand-in for Weibo's obfuscated WeiboMultiMessage: c = the media object.
package com.sina.weibo.sdk.api;

public class i {
    public WebpageObject c;
}
