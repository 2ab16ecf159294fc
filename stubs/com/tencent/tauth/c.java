// Stand-in for QQ's Tencent API under its obfuscated name: the same as Tencent.
package com.tencent.tauth;

import android.content.Context;

public class c extends Tencent {
    public static c a(String appId, Context context) { return new c(); }
}
