package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs once for each uploaded file. It counts the upload and records the file URL, or flags the
 * whole commit as failed.
 */
class ProductEditUploadCallback implements com.qiniu.android.storage.UpCompletionHandler {

	final ProductEditActivity activity;
	final AtomicInteger uploadedCount;
	final ArrayList urls;
	
	ProductEditUploadCallback(ProductEditActivity activity, AtomicInteger uploadedCount, ArrayList urls) {
		this.activity = activity;
		this.uploadedCount = uploadedCount;
		this.urls = urls;
	}

	@Override
	public void complete(String key, com.qiniu.android.http.ResponseInfo info, JSONObject response) {
		// info.isOK() false, a null response, or a missing or null "key" sets commitFailed, which the
		// upload waiters poll.
		if (!info.isOK() || response == null || response.isNull("key")) {
			activity.commitFailed = true;
			Toast.makeText(activity.getApplicationContext(), R.string.commit_failed, Toast.LENGTH_SHORT).show();
			activity.hideLoading();
			return;
		}
		// The count goes up after the URL is added, so the waiter never submits without it; a
		// JSONException below still counts the upload but adds no URL.
		try {
			String file = response.getString("key");
			urls.add("http://files1.cdn.example/" + file);
		} catch (JSONException e) {
			ErrorLogger.log(this, null, e);
		}
		uploadedCount.incrementAndGet();
	}
}
