/*
 * Ticks the security-code button once a second, counting activity.countdown down, and re-enables
 * the button at zero.
 */
package com.renmevio.daishou.activity;

import com.renmevio.daishou.R;

class CodeCountdownTask implements Runnable {
    final WelcomeActivity activity;

    CodeCountdownTask(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.countdown == 0) {
            activity.getCodeButton.setEnabled(true);
            activity.getCodeButton.setText(R.string.get_security_code);

        } else {
            // Decrementing comes before formatting, so a start of 3 shows 2, 1, 0 a second apart,
            // and the next run re-enables the button.
            activity.countdown--;

            activity.getCodeButton.setText(activity.getString(R.string.get_code_again_format, activity.countdown));
            activity.getCodeButton.postDelayed(this, 1000);
        }
    }
}
