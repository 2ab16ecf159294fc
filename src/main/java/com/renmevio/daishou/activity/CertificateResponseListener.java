/*
 * Handles the server's reply to a certificate submission. On an OK reply it toasts a tip, sets the
 * activity's resultOk flag, sets errands status 1 on the application's user profile, saves that
 * profile to preferences and closes the screen. Otherwise it toasts the server's "msg" text. The
 * loading indicator is hidden in both cases.
 */
package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;
import com.renmevio.daishou.model.UserInfo;
import com.renmevio.daishou.session.ResponseUtils;
import com.renmevio.daishou.session.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

class CertificateResponseListener implements Response.Listener<JSONObject> {
    final CarrierCertificateActivity activity;

    CertificateResponseListener(CarrierCertificateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (ResponseUtils.isResponseOk(response)) {
            Toast.makeText(activity.getApplicationContext(),
                    R.string.certificating_tips, Toast.LENGTH_SHORT)
                    .show();

            activity.resultOk = true;

            UserInfo userInfo = HdApplication.getInstance().getUserProfile();
            userInfo.setErrandsStatus(1);
            // Saving right after the in-memory change keeps the stored profile in step with the
            // one HdApplication holds.
            UserPrefs.saveUserInfo(HdApplication.getInstance(), userInfo);

            activity.finish();

        } else {
            try {

                Toast.makeText(activity.getApplicationContext(),
                        response.getString("msg"), Toast.LENGTH_SHORT)
                        .show();

            } catch (JSONException e) {
                // A reply without a "msg" string is only logged, so the user sees no message in
                // that case.
                ErrorLogger.logError(this, null, e);
            }
        }

        activity.hideLoading();
    }
}
