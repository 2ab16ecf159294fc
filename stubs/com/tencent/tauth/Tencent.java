// Stand-in for QQ's Tencent API: keeps the last share handed over, reaches no network.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
    /** The last share request's parameters, QQ or QZone. */
    public static Bundle lastShare;

    public static Tencent createInstance(String appId, Context context) { return new Tencent(); }

    /** Share to QQ. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) { share(params, listener); }

    /** Share to QZone. */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) { share(params, listener); }

    void share(Bundle params, IUiListener listener) {
        lastShare = params;
        if (listener != null) listener.onComplete(params);
    }
}
