// Stand-in for the Xiaomi push SDK's MiPushClient: registerPush gives the device a registration id, kept
// in the app's preferences, and reports it to the app's push receiver as a "register" command broadcast.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.UUID;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences prefs = context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
        String regId = prefs.getString("regId", null);
        if (regId == null) {
            regId = appId + "-" + UUID.randomUUID();
            prefs.edit().putString("regId", regId).apply();
        }
        ArrayList<String> arguments = new ArrayList<>();
        arguments.add(regId);
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_COMMAND).setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_COMMAND, "register").putStringArrayListExtra(PushMessageReceiver.EXTRA_ARGUMENTS, arguments));
    }
}
