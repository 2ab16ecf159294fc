// Stand-in for the Xiaomi push SDK's obfuscated message receiver base: push results and messages arrive as
// broadcasts to the app's receiver (ACTION_COMMAND, ACTION_MESSAGE) and are handed to a(Context, f) and a(Context, g).
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class j extends BroadcastReceiver {
    public static final String ACTION_COMMAND = "com.xiaomi.mipush.RECEIVE_COMMAND";
    public static final String ACTION_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String EXTRA_COMMAND = "command";
    public static final String EXTRA_ARGUMENTS = "arguments";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_DESCRIPTION = "description";
    public static final String EXTRA_TITLE = "title";

    public abstract void a(Context context, f command);

    public abstract void a(Context context, g message);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_COMMAND.equals(intent.getAction())) {
            a(context, new f(intent.getStringExtra(EXTRA_COMMAND), intent.getStringArrayListExtra(EXTRA_ARGUMENTS)));
        } else if (ACTION_MESSAGE.equals(intent.getAction())) {
            a(context, new g(intent.getStringExtra(EXTRA_CONTENT), intent.getStringExtra(EXTRA_DESCRIPTION),
                    intent.getStringExtra(EXTRA_TITLE)));
        }
    }
}
