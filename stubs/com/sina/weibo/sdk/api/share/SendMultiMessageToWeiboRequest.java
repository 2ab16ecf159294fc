// Stand-in for Weibo's SendMultiMessageToWeiboRequest: the transaction and the message.
package com.sina.weibo.sdk.api.share;

public class SendMultiMessageToWeiboRequest {
    public String transaction;
    public com.sina.weibo.sdk.api.WeiboMultiMessage multiMessage;
}
