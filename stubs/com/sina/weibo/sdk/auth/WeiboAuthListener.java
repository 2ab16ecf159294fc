// Stand-in for Weibo's WeiboAuthListener: onComplete, onWeiboException and onCancel.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onWeiboException(com.sina.weibo.sdk.exception.WeiboException error);

    void onCancel();
}
