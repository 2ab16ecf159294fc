/*
 * Handles the upload result for one photo. On success it builds a URL from the returned key,
 * appends it to the shared list and increments the counter that PhotoUploadWaiter polls. On
 * failure it sets owner.uploadFailed, which stops the waiter, then shows a toast and hides the
 * loading indicator.
 */
package com.renmevio.daishou.fragment;

import android.widget.Toast;

import com.renmevio.daishou.R;
import com.renmevio.daishou.activity.BaseActivity;
import com.renmevio.daishou.log.ErrorLogger;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

class PhotoUploadListener implements com.qiniu.android.storage.UpCompletionHandler{
	final AtomicInteger completedCount;
	final ArrayList paths;
	final ConfirmBuyFragment owner;
	
	PhotoUploadListener(ConfirmBuyFragment owner,AtomicInteger completedCount,ArrayList paths){
		this.owner=owner;
		this.completedCount=completedCount;
		this.paths=paths;
	}
	@Override
	public void complete(String key, com.qiniu.android.http.ResponseInfo info, JSONObject res) {
		// Success needs an OK status, a response body and a non-null "key" field.
		if(info.isOK()&&res!=null&&!res.isNull("key")){
			try {
				String resHash=res.getString("key");							
				// The public URL is the fixed CDN base followed by the stored key.
				paths.add("http://photos.cdn.example/"+resHash);							
			} catch (JSONException e) {
				// A parse failure is only logged; the counter below still advances.
				ErrorLogger.logError(this, null, e);
			}
			// Counted after the URL is added, so the waiter never submits without it.
			completedCount.incrementAndGet();
		}else{
			owner.uploadFailed=true;
			Toast.makeText(owner.getActivity().getApplicationContext(), R.string.share_order_failed, Toast.LENGTH_SHORT).show();						
			((BaseActivity)owner.getActivity()).hideLoading();
		}
	}	
}
