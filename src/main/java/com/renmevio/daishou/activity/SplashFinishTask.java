/*
 * Runs on the UI thread after the splash wait and hands control to the welcome screen's login
 * check.
 */
package com.renmevio.daishou.activity;

class SplashFinishTask implements Runnable {
    final SplashWaitTask parentTask;

    SplashFinishTask(SplashWaitTask parentTask) {
        this.parentTask = parentTask;
    }

    @Override
    public void run() {
        parentTask.activity.checkLoginStatus();
    }
}
