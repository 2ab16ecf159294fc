/*
 * Volley error callback for sending a comment. It toasts comment_failed and hides the loading
 * indicator, without finishing the write-comment screen.
 */
package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renmevio.daishou.R;

class CommentSubmitErrorListener implements Response.ErrorListener {
    final WriteCommentActivity activity;

    CommentSubmitErrorListener(WriteCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity.getApplicationContext(),
                R.string.comment_failed, Toast.LENGTH_SHORT)
                .show();

        activity.hideLoading();
    }
}
