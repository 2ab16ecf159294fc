// Stand-in for Weibo's obfuscated IWeiboShareAPI: keeps the last request handed over, reaches no network.
package com.sina.weibo.sdk.api.a;

import android.app.Activity;
import android.os.Bundle;

public class d {
    public static f lastRequest;

    /** Register the app with Weibo. */
    public boolean a() { return true; }

    /** Send a request, authorizing first; the listener is told the authorization ended. */
    public boolean a(Activity activity, f request, com.sina.weibo.sdk.a.a_2 authInfo, String token, com.sina.weibo.sdk.a.b listener) {
        lastRequest = request;
        if (listener != null) listener.a(new Bundle());
        return true;
    }
}
