/*
 * Background splash work: it waits until the application reports the user ready, fetches user
 * info, pads the total time to at least one second, then posts SplashFinishTask to the UI thread.
 */
package com.renmevio.daishou.activity;

import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.log.ErrorLogger;

class SplashWaitTask implements Runnable {
    final WelcomeActivity activity;

    SplashWaitTask(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();

        // Polls every 200 ms and blocks until ready, so this must run off the UI thread.
        while (!HdApplication.getInstance().isUserReady()) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                ErrorLogger.logError(this, null, e);
            }
        }

        activity.fetchUserInfo();
        long elapsed = System.currentTimeMillis() - start;

        // If waiting and fetching took 350 ms, it sleeps another 650 ms. At 1000 ms or more it
        // continues at once.
        if (elapsed < 1000) {
            try {
                Thread.sleep(1000 - elapsed);
            } catch (InterruptedException e) {
                ErrorLogger.logError(this, null, e);
            }
        }

        activity.runOnUiThread(new SplashFinishTask(this));
    }
}
