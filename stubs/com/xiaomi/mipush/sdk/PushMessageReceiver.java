// Stand-in for the Xiaomi push SDK's PushMessageReceiver: push results and messages arrive as broadcasts to the
// app's receiver (ACTION_COMMAND, ACTION_MESSAGE) and are handed to onCommandResult and onReceiveMessage.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_COMMAND = "com.xiaomi.mipush.RECEIVE_COMMAND";
    public static final String ACTION_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String EXTRA_COMMAND = "command";
    public static final String EXTRA_ARGUMENTS = "arguments";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_DESCRIPTION = "description";
    public static final String EXTRA_TITLE = "title";

    /**
     * Both callbacks are abstract here, so subclasses must implement them; Xiaomi's receiver gives
     * its callbacks empty bodies and has more, such as onReceivePassThroughMessage.
     */
    public abstract void onCommandResult(Context context, MiPushCommandMessage command);

    public abstract void onReceiveMessage(Context context, MiPushMessage message);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_COMMAND.equals(intent.getAction())) {
            onCommandResult(context, new MiPushCommandMessage(intent.getStringExtra(EXTRA_COMMAND), intent.getStringArrayListExtra(EXTRA_ARGUMENTS)));
        } else if (ACTION_MESSAGE.equals(intent.getAction())) {
            onReceiveMessage(context, new MiPushMessage(intent.getStringExtra(EXTRA_CONTENT), intent.getStringExtra(EXTRA_DESCRIPTION),
                    intent.getStringExtra(EXTRA_TITLE)));
        }
    }
}
