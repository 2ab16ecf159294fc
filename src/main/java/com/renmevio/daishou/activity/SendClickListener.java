/*
 * Sends the input field's text as a type 1 message, but only when the activity's non-empty check
 * passes.
 */
package com.renmevio.daishou.activity;

import android.view.View;

/**
 * 发送按钮点击监听器：校验输入后发送输入框内容。
 */
class SendClickListener implements View.OnClickListener {

    final DialogListActivity activity;

    SendClickListener(DialogListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.checkInputNotEmpty()) {
            // Passes null where image messages pass their size array.
            activity.sendMessage(1, activity.messageEditText.getText().toString(), null);
        }
    }
}
