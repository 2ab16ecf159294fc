// Stand-in for WeChat's IWXAPI: WeChat counts as installed; keeps the last request handed over, reaches no network.
package com.tencent.mm.sdk.openapi;

public class IWXAPI {
    public static SendMessageToWX.Req lastReq;

    public boolean isWXAppInstalled() { return true; }

    /** A version that can share to the timeline. */
    public int getWXAppSupportAPI() { return 0x21020001; }

    public boolean sendReq(SendMessageToWX.Req req) {
        lastReq = req;
        return true;
    }
}
