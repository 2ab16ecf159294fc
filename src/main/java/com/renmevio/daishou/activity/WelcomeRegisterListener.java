/*
 * Handles the server's answer to a registration. A non-200 or missing "code" shows the server's
 * "msg". On success the returned "data" object logs the user in at once: it fills the user
 * session, loads user data, toasts login_success and calls handleLoginState(true).
 */
package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

import org.json.JSONException;
import org.json.JSONObject;

class WelcomeRegisterListener implements Response.Listener<JSONObject> {

	final WelcomeActivity activity;
	
	WelcomeRegisterListener(WelcomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(JSONObject response) {
		try {
			if (response == null 
					|| response.isNull("code") 
					|| response.getInt("code") != 200) {
				Toast.makeText(activity.getApplicationContext(), 
						    response.getString("msg"), 
						    Toast.LENGTH_SHORT).show();
				return;
			}
			// Here a false result from loadFromJson shows login_falied, not register_failed,
			// because the account step has already succeeded by this point.
			if (!HdApplication.getInstance().getUserSession().loadFromJson(response.getJSONObject("data"))) {
				Toast.makeText(activity.getApplicationContext(), 
						R.string.login_falied, 
						Toast.LENGTH_SHORT).show();
				return;
			}
			HdApplication.getInstance().loadUserData();
			Toast.makeText(activity.getApplicationContext(), 
					R.string.login_success, 
					Toast.LENGTH_SHORT).show();
			activity.handleLoginState(true);
		} catch (JSONException e) {
			// A JSONException anywhere above, such as a missing "data" object, shows
			// register_failed and is logged.
			Toast.makeText(activity.getApplicationContext(), 
					R.string.register_failed, 
					Toast.LENGTH_SHORT).show();
			ErrorLogger.log(this, null, e);
		} finally {
			// This runs on every path, including both early returns, so loading always ends.
			activity.hideLoading();
		}
	}
}
