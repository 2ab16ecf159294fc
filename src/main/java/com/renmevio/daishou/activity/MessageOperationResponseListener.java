package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.renmevio.daishou.R;
import com.renmevio.daishou.session.ResponseUtils;

import org.json.JSONObject;

/**
 * Changes the local item only after the server confirms, using operationType, itemIndex and value.
 * On rejection the list stays as it was.
 */
class MessageOperationResponseListener implements Response.Listener<JSONObject> {
    final DialogListActivity activity;
    final int operationType;
    final int itemIndex;
    final String value;

    MessageOperationResponseListener(DialogListActivity activity, int operationType, int itemIndex, String value) {
        this.activity = activity;
        this.operationType = operationType;
        this.itemIndex = itemIndex;
        this.value = value;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (ResponseUtils.isResponseOk(response)) {
            activity.updateOrderStatusLocal(operationType, itemIndex, value);

        } else {
            Toast.makeText(activity.getApplicationContext(),
                    R.string.operate_failed, Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
