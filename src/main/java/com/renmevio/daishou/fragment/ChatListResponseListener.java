/*
 * Applies a chat list response to MessageFragment: on success it stores data.unreadCount in the
 * fragment and replaces the adapter rows with data.chat; otherwise it toasts the server's "msg".
 * The finally block stops the spinner, updates the empty view and hides loading on every outcome.
 */
package com.renmevio.daishou.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;
import com.renmevio.daishou.session.ResponseUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ChatListResponseListener implements Response.Listener<JSONObject>{
	final MessageFragment fragment;
	
	ChatListResponseListener(MessageFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);		
	}

	public void handleResponse(JSONObject response){
		try {
			if(!ResponseUtils.isResponseOk(response)){
				// If "msg" is missing, getString throws and the catch below shows load_failed
				// instead.
				Toast.makeText(HdApplication.getInstance(),
						response.getString("msg"), Toast.LENGTH_SHORT).show();
			} else {
				JSONObject data = response.getJSONObject("data");
				// The count is written before the list is read, so a missing "chat" array leaves
				// the new count next to the old rows.
				fragment.unreadCount = data.getInt("unreadCount");
				JSONArray chatList = data.getJSONArray("chat");
				
				fragment.adapter.setData(chatList);				
			}
		} catch (JSONException e) {
			Toast.makeText(HdApplication.getInstance(),
					R.string.load_failed, Toast.LENGTH_SHORT).show();
			ErrorLogger.log(this, null, e);			
		} finally {
			if(fragment.swipeRefreshLayout.isRefreshing()){
				fragment.swipeRefreshLayout.setRefreshing(false);
			}

			if(fragment.adapter != null && fragment.adapter.getCount() >= 1){
				fragment.hideEmptyView();
			} else {
				fragment.showEmptyView();
			}
			
			fragment.hideLoading(true);
		}
	}

}
