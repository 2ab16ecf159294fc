/*
 * Handles the server's reply to a new comment. With code 200 it returns the typed text and the new
 * comment's id, read from data.id, through setResult, then hides loading and finishes. Any other
 * code, or a reply that fails to parse, toasts comment_failed and hides loading.
 */
package com.renmevio.daishou.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

import org.json.JSONException;
import org.json.JSONObject;

class CommentSubmitResponseListener implements Response.Listener<JSONObject> {
    final WriteCommentActivity activity;

    CommentSubmitResponseListener(WriteCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // getInt throws JSONException when "code" is missing, so that case lands in the catch
            // rather than in the else branch.
            if (response.getInt("code") == 200) {
                Toast.makeText(activity.getApplicationContext(),
                        R.string.comment_success, Toast.LENGTH_SHORT)
                        .show();

                Intent data = new Intent();
                data.putExtra("com.renmevio.daishou.extra.COMMENT_CONTENT", activity.commentEdit.getText().toString());
                // An exception here comes after the success toast but before setResult, so the
                // screen stays open with no result set.
                data.putExtra("com.renmevio.daishou.extra.COMMENT_ID", response.getJSONObject("data").getString("id"));

                activity.setResult(Activity.RESULT_OK, data);
                activity.hideLoading();
                activity.finish();

            } else {
                activity.hideLoading();

                Toast.makeText(activity.getApplicationContext(),
                        R.string.comment_failed, Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (JSONException e) {
            ErrorLogger.logError(this, null, e);
            Toast.makeText(activity.getApplicationContext(),
                    R.string.comment_failed, Toast.LENGTH_SHORT)
                    .show();

            activity.hideLoading();
        }
    }
}
