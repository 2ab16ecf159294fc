/*
 * Handles a page of messages from the server. An OK reply's data array is appended to the
 * activity's adapter, and anything else toasts load_failed. Afterwards it may jump to the last
 * row, and it always calls onRefreshMessages.
 */
package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;
import com.renmevio.daishou.session.ResponseUtils;

import org.json.JSONException;
import org.json.JSONObject;

class MessageListResponseListener implements Response.Listener<JSONObject> {
    final DialogListActivity activity;
    final boolean scrollToEnd;

    MessageListResponseListener(DialogListActivity activity, boolean scrollToEnd) {
        this.activity = activity;
        this.scrollToEnd = scrollToEnd;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (ResponseUtils.isResponseOk(response)) {
            try {
                activity.adapter.addItems(response.getJSONArray("data"));

            } catch (JSONException e) {
                ErrorLogger.logError(this, null, e);
            }

        } else {
            Toast.makeText(activity.getApplicationContext(),
                    R.string.load_failed, Toast.LENGTH_SHORT)
                    .show();
        }

        // The count check avoids calling setSelection(-1) on an empty list. With 5 rows and
        // scrollToEnd set, row 4 is selected.
        if (scrollToEnd && activity.adapter.getCount() > 0) {
            activity.listView.setSelection(activity.adapter.getCount() - 1);
        }

        activity.onRefreshMessages();
    }
}
