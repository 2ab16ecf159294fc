package com.renmevio.daishou.activity;

/**
 * Wraps slideIn in a Runnable so it can be posted for later.
 */
class WriteCommentRetryTask implements Runnable {
    final WriteCommentActivity activity;

    WriteCommentRetryTask(WriteCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.slideIn();
    }
}
