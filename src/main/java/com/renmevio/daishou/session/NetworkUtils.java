/*
 * Reports whether an active network is available and connected, optionally showing a toast when it
 * is not.
 */
package com.renmevio.daishou.session;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.renmevio.daishou.R;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context, boolean showToast) {

        boolean ok = false;

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();

        // A null NetworkInfo means there is no active network. Both flags must be true to count as
        // usable.
        if (ni != null && ni.isAvailable() && ni.isConnected()) {
            ok = true;
        } else {
            if (showToast) {
                Toast.makeText(context, R.string.network_disable, Toast.LENGTH_SHORT).show();
            }
        }

        return ok;
    }
}
