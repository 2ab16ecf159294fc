package com.renmevio.daishou.activity;

/**
 * Wraps retry in a Runnable so it can be posted for later.
 */
class WriteCommentRetryTask implements Runnable {
    final WriteCommentActivity activity;

    WriteCommentRetryTask(WriteCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.retry();
    }
}
