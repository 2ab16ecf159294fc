package com.renmevio.daishou.activity;

/**
 * Wraps slideIn in a Runnable so it can be posted for later.
 */
class WriteCommentSlideInTask implements Runnable {
    final WriteCommentActivity activity;

    WriteCommentSlideInTask(WriteCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.slideIn();
    }
}
