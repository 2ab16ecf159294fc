package com.renmevio.daishou.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.activity.BaseActivity;
import com.renmevio.daishou.log.ErrorLogger;
import com.renmevio.daishou.session.ResponseUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * On an OK response the callback gets the order index, loading is hidden and owner.dismiss() runs.
 * Otherwise the server's "msg" is toasted, and if it is missing only the parse error is logged.
 */
class OrderResponseListener  implements Response.Listener<JSONObject>{
	final ConfirmBuyFragment owner;
	
	OrderResponseListener(ConfirmBuyFragment owner) {
		this.owner=owner;
	}
	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}
	
	public void handleResponse(JSONObject response){			
		if(ResponseUtils.isResponseOk(response)){
			if(owner.callback!=null){
				owner.callback.onOrderSubmitted(owner.index);
			}
			((BaseActivity)owner.getActivity()).hideLoading();
			owner.dismiss();
		}else{
			try {
				String err=response.getString("msg");
				Toast.makeText(HdApplication.getInstance(), err, Toast.LENGTH_SHORT).show();
			} catch (JSONException e) {
				ErrorLogger.logError(this, null, e);
			}
			((BaseActivity)owner.getActivity()).hideLoading();
		}
	}		
}
