// Stand-in for Weibo's WeiboMultiMessage: the media object.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public WebpageObject mediaObject;
}
