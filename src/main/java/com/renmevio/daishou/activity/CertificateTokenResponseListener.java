/*
 * First step of the photo upload: it handles the reply that carries an upload token. When the
 * reply's code is 200, it reads data.privateToken and passes it, with the image list given at
 * construction, to the activity's uploadPhotos. Any other reply shows the failure toast and hides
 * loading.
 */
package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class CertificateTokenResponseListener implements Response.Listener<JSONObject> {
    final CarrierCertificateActivity activity;
    final ArrayList imageUrls;

    CertificateTokenResponseListener(CarrierCertificateActivity activity, ArrayList imageUrls) {
        this.activity = activity;
        this.imageUrls = imageUrls;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // The null and isNull checks send a missing reply or code to the failure branch
            // instead of throwing. A code that is present but not numeric still throws
            // JSONException.
            if (response != null &&
                    !response.isNull("code") &&
                    response.getInt("code") == 200) {

                String token = response.getJSONObject("data").getString("privateToken");
                // Loading is not hidden on this path; only the failure paths hide it.
                activity.uploadPhotos(token, imageUrls);

            } else {
                Toast.makeText(activity.getApplicationContext(),
                        R.string.summit_certificate_failed, Toast.LENGTH_SHORT)
                        .show();
                activity.hideLoading();
            }
        } catch (JSONException e) {
            // On the parse-failure path too, loading is hidden as well as the toast being shown.
            Toast.makeText(activity.getApplicationContext(),
                    R.string.summit_certificate_failed, Toast.LENGTH_SHORT)
                    .show();

            ErrorLogger.logError(this, null, e);
            activity.hideLoading();
        }
    }
}
