/*
 * Applies a confirmed photo field change. On an ok response the captured field name and value go
 * onto the cached UserInfo, which is then saved through UserPrefs. refreshAvatars redraws the
 * images and resultCode becomes RESULT_OK. Otherwise only modify_failed is shown.
 */
package com.renmevio.daishou.activity;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.Response;
import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.R;
import com.renmevio.daishou.model.UserInfo;
import com.renmevio.daishou.session.ResponseUtils;
import com.renmevio.daishou.session.UserPrefs;

import org.json.JSONObject;

class UserPhotoModifyListener implements Response.Listener<JSONObject> {

	final UserPhotoActivity activity;
	final String fieldName;
	final String fieldValue;
	
	UserPhotoModifyListener(UserPhotoActivity activity, String editClass, String editValue) {
		this.activity = activity;
		this.fieldName = editClass;
		this.fieldValue = editValue;
	}

	@Override
	public void onResponse(JSONObject response) {
		if (ResponseUtils.isResponseOk(response)) {
			Toast.makeText(HdApplication.getInstance(), R.string.modify_success, Toast.LENGTH_SHORT).show();
			UserInfo user = HdApplication.getInstance().getUserProfile();
			user.setField(fieldName, fieldValue);
			UserPrefs.saveUserInfo(HdApplication.getInstance(), user);
			// The avatars are refreshed after the profile is saved, so they show the new value.
			// Loading ends on both branches.
			activity.refreshAvatars();
			activity.resultCode = Activity.RESULT_OK;
		} else {
			Toast.makeText(HdApplication.getInstance(), R.string.modify_failed, Toast.LENGTH_SHORT).show();
		}
		activity.hideLoading();
	}
}
