// Stand-in for Weibo's obfuscated SendMultiMessageToWeiboRequest: a = transaction, c = message.
package com.sina.weibo.sdk.api.a;

public class f {
    public String a;
    public com.sina.weibo.sdk.api.i c;
}
