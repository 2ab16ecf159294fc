/*
 * Hides the soft keyboard for whichever view currently has focus in the activity, then opens the
 * activity's attachment menu; the keyboard step always runs first.
 */
package com.renmevio.daishou.activity;

import android.view.View;

import com.renmevio.daishou.session.DensityUtils;

/**
 * 点击时隐藏软键盘，显示附件菜单。
 */
class KeyboardDismissClickListener implements View.OnClickListener {

    final DialogListActivity activity;

    KeyboardDismissClickListener(DialogListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DensityUtils.hideKeyboard(activity, activity.getCurrentFocus());
        activity.showAttachmentMenu();
    }
}
