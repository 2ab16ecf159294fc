// Stand-in for WeChat's WXWebpageObject.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {
    public String webpageUrl;
}
