/*
 * Animates the layout weight of the certificate screen's preButton inside its LinearLayout by
 * copying each Float frame into the button's layout params.
 */
package com.renmevio.daishou.activity;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

class CertificateWeightAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    final CarrierCertificateActivity activity;

    CertificateWeightAnimationUpdater(CarrierCertificateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) activity.preButton.getLayoutParams();
        lp.weight = (Float) animation.getAnimatedValue();
        // Setting the params again makes the view request a new layout; changing the weight field
        // alone would not.
        activity.preButton.setLayoutParams(lp);
    }
}
