// Stand-in for Weibo's WeiboException.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
}
