// Stand-in for WeChat's WXAPIFactory.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    /**
     * Context and appId are ignored here, whereas WeChat's factory keeps the app id for the API it
     * builds.
     */
    public static IWXAPI createWXAPI(Context context, String appId) { return new IWXAPI(); }
}
