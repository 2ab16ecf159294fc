// Stand-in for Weibo's obfuscated WeiboException.
package com.sina.weibo.sdk.b;

public class b extends RuntimeException {
}
