/*
 * Volley error callback for requesting a security code on the forgot-password screen: it logs the
 * error and shows a get-code-failed toast.
 */
package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

class SecurityCodeErrorListener implements Response.ErrorListener {
	final ForgotPasswordActivity forgotPasswordActivity;

	SecurityCodeErrorListener(ForgotPasswordActivity activity) {
		forgotPasswordActivity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ErrorLogger.log(this, null, error);
		Toast.makeText(forgotPasswordActivity.getApplicationContext(),
				R.string.get_security_code_failed, Toast.LENGTH_SHORT).show();
	}
}
