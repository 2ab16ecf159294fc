/*
 * Receives push SDK callbacks and turns them into app actions. When the SDK reports a register
 * command with a non-empty argument, that registration id is POSTed to the server, and the two
 * listener classes only log the outcome. A message with a title or description that arrives while
 * the app is in the background becomes a system notification. Where a tap on it leads is decided
 * by the payload's JSON "pushAction". Any other message is handled without a notification,
 * followed by a short vibration. The notification manager, builder and vibrator are created on
 * first use and kept in fields of this receiver instance, so later messages on it reuse them.
 */
package com.renmevio.daishou.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Vibrator;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.R;
import com.renmevio.daishou.activity.DialogListActivity;
import com.renmevio.daishou.activity.OrderDetailActivity;
import com.renmevio.daishou.api.ApiEndpoints;
import com.renmevio.daishou.log.ErrorLogger;
import com.renmevio.daishou.net.RequestManager;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DMessageReceiver extends PushMessageReceiver {

    /**
     * Created lazily on first use and reused by later calls on the same receiver instance. The
     * builder keeps its defaults, icons and auto-cancel setting, and only the per-message fields
     * are overwritten on each notification.
     */
    private NotificationManager notificationManager;
    private Notification.Builder notificationBuilder;
    private Vibrator vibrator;

    /**
     * Sends the id as the body {"xiaoMiRegID": id} in a POST to the add-reg-id endpoint through
     * the shared request manager. If building the JSON body throws, the exception is logged and no
     * request is queued.
     */
    private void uploadRegId(Context context, String xiaoMiRegId) {
        try {
            JSONObject reqObj = new JSONObject();
            reqObj.put("xiaoMiRegID", xiaoMiRegId);
            JsonObjectRequest request = new JsonObjectRequest(
                    Request.Method.POST, ApiEndpoints.userAddRegId,
                    reqObj, new RegIdResponseListener(this), new RegIdErrorListener(this));
            RequestManager.getInstance(context).addRequest(request, true, false);
        } catch (JSONException e) {
            ErrorLogger.logException(this, null, e);
        }
    }

    /**
     * Looks only at the single most recent task. It returns true when that task's top activity
     * belongs to this app's package, and false on an empty task list.
     */
    private boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        return !runningTaskInfos.isEmpty() && runningTaskInfos.get(0).topActivity.getPackageName().equals(context.getPackageName());
    }

    private void showNotification(Context context, MiPushMessage miMessage) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (notificationBuilder == null) {
            notificationBuilder = new Notification.Builder(context);
            // DEFAULT_ALL turns on the default sound, vibration and lights, and auto-cancel
            // removes the notification once it is tapped.
            notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
            notificationBuilder.setLargeIcon(((BitmapDrawable) context.getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap());
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setOngoing(false);
        }
        // The title serves as both ticker and title, and the description as the body text.
        notificationBuilder.setTicker(miMessage.getTitle());
        notificationBuilder.setContentTitle(miMessage.getTitle());
        notificationBuilder.setContentIntent(buildContentIntent(context, miMessage));
        notificationBuilder.setContentText(miMessage.getDescription());
        notificationBuilder.setWhen(System.currentTimeMillis());
        // Every message is posted under the same notification id, so a new push replaces the one
        // still shown instead of stacking beside it.
        notificationManager.notify(R.id.notify_id, notificationBuilder.getNotification());
    }


    /**
     * Reads a JSON payload from getContent() and picks where a tap leads. Empty content, a null or missing
     * "pushAction", or malformed JSON (including a non-numeric "pushAction") all fall back to a
     * PendingIntent on an empty Intent. The message hash is the request code; FLAG_UPDATE_CURRENT
     * replaces the extras of a matching earlier intent.
     */
    private PendingIntent buildContentIntent(Context context, MiPushMessage miMessage) {
        PendingIntent pendingIntent;
        String content = miMessage.getContent();
        Intent intent = new Intent();
        if (TextUtils.isEmpty(content)) {
            pendingIntent = PendingIntent.getActivity(context, miMessage.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(content);
                // PushAction
                if (jsonObject.isNull("pushAction")) {
                    return PendingIntent.getActivity(context, miMessage.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                int pushAction = jsonObject.getInt("pushAction");
                // Stays null when "id" is absent or JSON null, and case 1 then passes a null
                // product id extra.
                String id = null;
                if (!jsonObject.isNull("id")) {
                    id = jsonObject.getString("id");
                }
                // For content {"pushAction":5,"id":"12","userID":"3","nickname":"a"} the switch
                // takes case 5. A refresh broadcast goes out at once, and a tap opens
                // DialogListActivity with chat id 12, user id 3, nickname a and the current token.
                switch (pushAction) {
                    case 0:// 打开主界面
                        Intent mainIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        pendingIntent = PendingIntent.getActivity(context, miMessage.hashCode(), mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        break;
                    case 1:// 指定商品
                        intent.setClass(context, OrderDetailActivity.class);
                        intent.putExtra("com.renmevio.daishou.extra.PRODUCT_ID", id);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        pendingIntent = PendingIntent.getActivity(context, miMessage.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        break;
                    case 4:// 检查更新
                        // Only an action is set, so the target is whatever activity declares this
                        // action.
                        intent.setAction("com.renmevio.daishou.action.CHECK_UPDATE");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        pendingIntent = PendingIntent.getActivity(context, miMessage.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        break;
                    case 5:// 文字消息
                        // This broadcast is sent while the notification is being built, not when
                        // the user taps it.
                        context.sendBroadcast(new Intent("com.renmevio.daishou.action.REFRESH_MESSAGE"));
                        intent.setClass(context, DialogListActivity.class);
                        if (!jsonObject.isNull("id")) {
                            intent.putExtra("com.renmevio.daishou.extra.CHAT_ID", jsonObject.getString("id"));
                        }
                        if (!jsonObject.isNull("userID")) {
                            intent.putExtra("com.renmevio.daishou.extra.CHAT_USER_ID", jsonObject.getString("userID"));
                        }
                        if (!jsonObject.isNull("nickname")) {
                            intent.putExtra("com.renmevio.daishou.extra.CHAT_NICKNAME", jsonObject.getString("nickname"));
                        }
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The token is copied from the logged-in profile when the intent is built,
                        // so the pending intent carries that value.
                        intent.putExtra("com.renmevio.daishou.extra.CHAT_TOKEN", HdApplication.getInstance().getUserProfile().getToken());
                        pendingIntent = PendingIntent.getActivity(context, miMessage.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        break;
                    // Case 6 and the default branch both wrap the empty intent.
                    case 6:
                        pendingIntent = PendingIntent.getActivity(context, miMessage.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        break;
                    default:
                        pendingIntent = PendingIntent.getActivity(context, miMessage.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        break;
                }
            } catch (JSONException e) {
                ErrorLogger.logException(this, null, e);
                pendingIntent = PendingIntent.getActivity(context, miMessage.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
        }
        return pendingIntent;
    }

    /**
     * Handles messages that get no notification. Only pushAction 5 has an effect, a
     * refresh-message broadcast. Other values, empty content and a missing pushAction do nothing,
     * and malformed JSON is logged.
     */
    private void handleSilentMessage(Context context, MiPushMessage miMessage) {
        String content = miMessage.getContent();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                // PushAction
                if (!jsonObject.isNull("pushAction")) {
                    int pushAction = jsonObject.getInt("pushAction");
                    Intent intent = new Intent();
                    switch (pushAction) {
                        case 5:// 文字消息
                            intent.setAction("com.renmevio.daishou.action.REFRESH_MESSAGE");
                            context.sendBroadcast(intent);
                            break;
                        default:
                            break;
                    }
                }
            } catch (JSONException e) {
                ErrorLogger.logException(this, null, e);
            }
        }
    }

    /**
     * The result code is not checked. A register command whose first argument is non-empty uploads
     * that argument as the registration id, and every command result is logged.
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miCommandMessage) {
        String command = miCommandMessage.getCommand();
        List<String> arguments = miCommandMessage.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command) && !TextUtils.isEmpty(cmdArg1)) {
            uploadRegId(context, cmdArg1);
        }
        ErrorLogger.logInfo(this, miCommandMessage.toString());
    }

    @Override
    public void onReceiveMessage(Context context, MiPushMessage miMessage) {
        if (miMessage != null) {
            // && binds tighter than ||. A message is handled silently when it has neither title nor
            // description text, or whenever the app is in the foreground. Otherwise it becomes a
            // notification.
            if (TextUtils.isEmpty(miMessage.getTitle()) && TextUtils.isEmpty(miMessage.getDescription()) || isAppInForeground(context)) {
                //show a no-notification message or in app
                handleSilentMessage(context.getApplicationContext(), miMessage);
                // Silent and foreground messages get a short vibration in place of a notification.
                if (vibrator == null) {
                    vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                }
                // The pattern waits 100 ms and then vibrates for 200 ms; repeat index -1 plays it
                // once.
                long[] pattern = new long[]{100, 200};
                vibrator.vibrate(pattern, -1);
            } else {
                // The application context is the one captured by the lazily created builder and
                // manager.
                showNotification(context.getApplicationContext(), miMessage);
            }
        }
    }
}
