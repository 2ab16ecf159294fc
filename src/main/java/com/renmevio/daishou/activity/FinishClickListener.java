/*
 * Closes the given DialogListActivity when the attached view is clicked; it keeps no other state.
 */
package com.renmevio.daishou.activity;

import android.view.View;

/**
 * 关闭按钮点击监听器。
 */
class FinishClickListener implements View.OnClickListener {

    final DialogListActivity activity;

    FinishClickListener(DialogListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
