// Stand-in for Weibo's IWeiboShareAPI: keeps the last request handed over, reaches no network.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.os.Bundle;

public class IWeiboShareAPI {
    public static SendMultiMessageToWeiboRequest lastRequest;

    /** Register the app with Weibo. */
    public boolean registerApp() { return true; }

    /** Send a request, authorizing first; the listener is told the authorization ended. */
    public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, com.sina.weibo.sdk.auth.AuthInfo authInfo, String token, com.sina.weibo.sdk.auth.WeiboAuthListener listener) {
        lastRequest = request;
        if (listener != null) listener.onComplete(new Bundle());
        return true;
    }
}
