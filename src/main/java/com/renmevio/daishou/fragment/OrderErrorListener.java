/*
 * Handles a network failure of the order POST from ConfirmBuyFragment. It logs the error, shows a
 * generic failure toast and hides the host activity's loading indicator, and it leaves the dialog
 * open.
 */
package com.renmevio.daishou.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.R;
import com.renmevio.daishou.activity.BaseActivity;
import com.renmevio.daishou.log.ErrorLogger;

class OrderErrorListener implements Response.ErrorListener{
	final ConfirmBuyFragment owner;
	
	OrderErrorListener(ConfirmBuyFragment owner) {
		this.owner=owner;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		ErrorLogger.logError(this, null, error);
		Toast.makeText(HdApplication.getInstance(), R.string.operate_failed, Toast.LENGTH_SHORT).show();
		((BaseActivity)owner.getActivity()).hideLoading();
	}
}
