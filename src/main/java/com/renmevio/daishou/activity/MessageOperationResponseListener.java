/*
 * Carries the list position, response code and order id for a message-list action until the server
 * replies. It then applies them through updateOrderStatusLocal when ResponseUtils reports the
 * reply OK, and toasts operate_failed otherwise.
 */
package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.renmevio.daishou.R;
import com.renmevio.daishou.session.ResponseUtils;

import org.json.JSONObject;

/**
 * Changes the local item only after the server confirms, using itemPosition, responseCode and orderId.
 * On rejection the list stays as it was.
 */
class MessageOperationResponseListener implements Response.Listener<JSONObject> {
    final DialogListActivity activity;
    final int itemPosition;
    /**
     * Supplied by the caller and passed on unchanged; it is not read from the server's reply.
     */
    final int responseCode;
    final String orderId;

    MessageOperationResponseListener(DialogListActivity activity, int itemPosition, int responseCode, String orderId) {
        this.activity = activity;
        this.itemPosition = itemPosition;
        this.responseCode = responseCode;
        this.orderId = orderId;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (ResponseUtils.isResponseOk(response)) {
            activity.updateOrderStatusLocal(itemPosition, responseCode, orderId);

        } else {
            Toast.makeText(activity.getApplicationContext(),
                    R.string.operate_failed, Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
