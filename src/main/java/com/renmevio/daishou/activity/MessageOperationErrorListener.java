/*
 * Volley error callback for an operation on a message item. It only toasts operate_failed, with no
 * logging and no change to the list or any loading state.
 */
package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renmevio.daishou.R;

class MessageOperationErrorListener implements Response.ErrorListener {
    final DialogListActivity activity;

    MessageOperationErrorListener(DialogListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity.getApplicationContext(),
                R.string.operate_failed, Toast.LENGTH_SHORT)
                .show();
    }
}
