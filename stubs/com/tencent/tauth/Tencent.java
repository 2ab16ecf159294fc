// Stand-in for QQ's Tencent API (also called by its obfuscated name c): keeps the last share handed over, reaches no network.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
    /** The last share request's parameters, QQ or QZone. */
    public static Bundle lastShare;

    public static Tencent a(String appId, Context context) { return new Tencent(); }

    /** Share to QQ. */
    public void a(Activity activity, Bundle params, b listener) { share(params, listener); }

    /** Share to QZone. */
    public void b(Activity activity, Bundle params, b listener) { share(params, listener); }

    void share(Bundle params, b listener) {
        lastShare = params;
        if (listener != null) listener.onComplete(params);
    }
}
