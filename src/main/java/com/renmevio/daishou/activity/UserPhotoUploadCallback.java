/*
 * Completion handler for the upload of a user photo. The server returns the stored file's key, and
 * the handler passes a URL built from it to saveUserField. A failed upload and a failed parse both
 * show modify_failed and end loading. The success path leaves loading on.
 */
package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

import org.json.JSONException;
import org.json.JSONObject;

class UserPhotoUploadCallback implements com.qiniu.android.storage.UpCompletionHandler {

	final UserPhotoActivity activity;
	
	UserPhotoUploadCallback(UserPhotoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void complete(String key, com.qiniu.android.http.ResponseInfo info, JSONObject response) {
		// info.isOK() false, a null response, or a missing or null "key" shows modify-failed and ends
		// loading.
		if (!info.isOK() || response == null || response.isNull("key")) {
			Toast.makeText(activity.getApplicationContext(), R.string.modify_failed, Toast.LENGTH_SHORT).show();
			activity.hideLoading();
			return;
		}
		try {
			String file = response.getString("key");
			// A sourceType of 1 writes the URL to "backgroundImage". Any other value writes it to
			// "portrait".
			if (activity.sourceType == 1) {
				activity.saveUserField("backgroundImage", "http://files1.cdn.example/" + file);
			} else {
				activity.saveUserField("portrait", "http://files1.cdn.example/" + file);
			}
		} catch (JSONException e) {
			// Here the order is hideLoading first, then the toast, unlike the failure branch
			// above.
			activity.hideLoading();
			Toast.makeText(activity.getApplicationContext(), R.string.modify_failed, Toast.LENGTH_SHORT).show();
			ErrorLogger.log(this, null, e);
		}
	}
	
}
