/*
 * Handles a failed chat list request for MessageFragment: shows a load_failed toast, shows the
 * empty view only when the adapter has no rows, hides the fragment's loading view, stops the swipe
 * spinner and logs the error.
 */
package com.renmevio.daishou.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

class ChatErrorListener implements Response.ErrorListener{
	final MessageFragment fragment;
	
	ChatErrorListener(MessageFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(HdApplication.getInstance(),
				R.string.load_failed, Toast.LENGTH_SHORT).show();


		if(fragment.adapter != null && fragment.adapter.getCount() >= 1){
			fragment.hideEmptyView();
		} else {
			fragment.showEmptyView();
		}
		
		fragment.hideLoading(true);
		
		if(fragment.swipeRefreshLayout.isRefreshing()){
			fragment.swipeRefreshLayout.setRefreshing(false);
		}
		
		ErrorLogger.log(this, null, error);
	}
	
}
