/*
 * Feeds each frame of a ValueAnimator into the certificate screen's progress bar.
 */
package com.renmevio.daishou.activity;

import android.animation.ValueAnimator;

class CertificateProgressAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    final CarrierCertificateActivity activity;

    CertificateProgressAnimationUpdater(CarrierCertificateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast assumes an Integer animator, as ValueAnimator.ofInt makes; a float animator
        // would throw ClassCastException here.
        activity.progressBar.setProgress((Integer)animation.getAnimatedValue());
    }
}
