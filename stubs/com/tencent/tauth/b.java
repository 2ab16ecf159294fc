// Stand-in for QQ's obfuscated IUiListener: told how a share ended.
package com.tencent.tauth;

public interface b {
    void onComplete(Object response);

    void onError(d error);

    void onCancel();
}
