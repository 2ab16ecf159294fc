/*
 * Volley success callback for a security-code request on the forgot-password screen: it shows
 * whether the code was sent.
 */
package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

import org.json.JSONException;
import org.json.JSONObject;

class SecurityCodeResponseListener implements Response.Listener<JSONObject> {
	final ForgotPasswordActivity forgotPasswordActivity;

	SecurityCodeResponseListener(ForgotPasswordActivity activity) {
		forgotPasswordActivity = activity;
	}

	@Override
	public void onResponse(JSONObject jsonObject) {
		try {
			// The isNull check stops getInt from throwing on a missing code, so such a body shows
			// the failure toast. Only a non-numeric code reaches the catch block, which logs the
			// error without showing a toast.
			if (jsonObject != null && !jsonObject.isNull("code")
					&& jsonObject.getInt("code") == 200) {
				Toast.makeText(forgotPasswordActivity.getApplicationContext(),
						R.string.security_code_have_send, Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(forgotPasswordActivity.getApplicationContext(),
						R.string.get_security_code_failed, Toast.LENGTH_SHORT)
						.show();
			}
		} catch (JSONException e) {
			ErrorLogger.log(this, null, e);
		}
	}
}
