package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;
import com.renmevio.daishou.session.ResponseUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * After a successful send, it reloads history after the last row. Then it shows or hides the
 * empty view.
 */
class MessageSendResponseListener implements Response.Listener<JSONObject> {
    final DialogListActivity activity;

    MessageSendResponseListener(DialogListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            if (!ResponseUtils.isResponseOk(response)) {
                Toast.makeText(activity.getApplicationContext(),
                        R.string.send_failed, Toast.LENGTH_SHORT)
                        .show();

            } else {
                // The sent message is loaded back from the server after the last row, so it
                // stands once, with the server's createTime. With no last item or no
                // "createTime", history loads from 0.
                JSONObject lastItem = activity.adapter.getMessage(activity.adapter.getCount() - 1);

                if (lastItem != null && !lastItem.isNull("createTime")) {
                    activity.loadHistory(lastItem.getLong("createTime"), true);

                } else {
                    activity.loadHistory(0, true);
                }

                // The empty view shows for zero items and is hidden otherwise.
                if (activity.adapter == null || activity.adapter.getCount() < 1) {
                    activity.showEmptyView();

                } else {
                    activity.hideEmptyView();
                }
            }
        } catch (JSONException e) {
            // getLong on a bad "createTime" lands here, and the empty view is left as it was.
            ErrorLogger.logError(this, null, e);
        }
    }
}
