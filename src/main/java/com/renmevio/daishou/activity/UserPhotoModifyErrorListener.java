/*
 * Handles a network error when saving a photo field. It ends loading, shows modify_failed through
 * the application instance, and logs the error. The profile is not touched.
 */
package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

class UserPhotoModifyErrorListener implements Response.ErrorListener {

	final UserPhotoActivity activity;
	
	UserPhotoModifyErrorListener(UserPhotoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		activity.hideLoading();
		Toast.makeText(HdApplication.getInstance(), R.string.modify_failed, Toast.LENGTH_SHORT).show();
		ErrorLogger.log(this, null, error);
	}
}
