// Stand-in for Weibo's obfuscated WeiboShareSDK factory.
package com.sina.weibo.sdk.api.a;

import android.content.Context;

public class l {
    public static d a(Context context, String appKey) { return new d(); }
}
