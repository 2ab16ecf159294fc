// Stand-in for Weibo's obfuscated WeiboAuthListener: a(Bundle) complete, a(WeiboException) error, a() cancel.
package com.sina.weibo.sdk.a;

import android.os.Bundle;

public interface b {
    void a(Bundle values);

    void a(com.sina.weibo.sdk.b.b error);

    void a();
}
