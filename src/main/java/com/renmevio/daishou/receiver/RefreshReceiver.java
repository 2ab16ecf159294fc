/*
 * Reacts to any broadcast it receives, ignoring the intent's contents, by reloading user data and
 * starting location updates through the application singleton.
 */
package com.renmevio.daishou.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renmevio.daishou.HdApplication;

public class RefreshReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        HdApplication.getInstance().loadUserData();
        HdApplication.getInstance().startLocationUpdates();
    }
}
