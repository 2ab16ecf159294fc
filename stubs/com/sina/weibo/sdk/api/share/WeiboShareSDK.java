// Stand-in for Weibo's WeiboShareSDK factory.
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class WeiboShareSDK {
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) { return new IWeiboShareAPI(); }
}
