package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.a.a.ab;
import com.a.a.v;
import com.renmevio.daishou.R;

/**
 * A failed request leaves the local list unchanged and only shows the operation failure toast.
 */
class MessageOperationErrorListener implements v {
    final DialogListActivity activity;

    MessageOperationErrorListener(DialogListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(ab error) {
        Toast.makeText(activity.getApplicationContext(),
                R.string.operate_failed, Toast.LENGTH_SHORT)
                .show();
    }
}
