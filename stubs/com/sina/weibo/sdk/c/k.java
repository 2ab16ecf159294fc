// Stand-in for Weibo's obfuscated Utility: a() makes a GUID.
package com.sina.weibo.sdk.c;

import java.util.UUID;

public class k {
    public static String a() { return UUID.randomUUID().toString(); }
}
