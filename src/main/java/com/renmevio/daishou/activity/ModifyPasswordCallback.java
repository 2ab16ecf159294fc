/*
 * Handles the reply to a change-password request. Code 200 shows a success notice and closes
 * ModifyPasswordActivity, any other reply shows a failure text, and loading is hidden in finally
 * on every path.
 */
package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

import org.json.JSONException;
import org.json.JSONObject;

class ModifyPasswordCallback implements Response.Listener<JSONObject> {
	private final ModifyPasswordActivity activity;
	
	ModifyPasswordCallback(ModifyPasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}
	
	public void handleResponse(JSONObject response) {
		try {
			if (response == null || response.isNull("code") || response.getInt("code") != 200) {
				// A null reply shows the local modify_password_failed string, while a reply with a
				// bad or missing code shows its msg. If that msg cannot be read, the catch shows
				// the local string instead.
				Toast.makeText(activity.getApplicationContext(), response == null
						? activity.getString(R.string.modify_password_failed) : response.getString("msg"), Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(activity.getApplicationContext(), R.string.modify_password_success, Toast.LENGTH_SHORT).show();
			activity.finish();
		} catch (JSONException e) {
			Toast.makeText(activity.getApplicationContext(), R.string.modify_password_failed, Toast.LENGTH_SHORT).show();
			ErrorLogger.log(this, null, e);
		} finally {
			activity.hideLoading();
		}
	}
}
