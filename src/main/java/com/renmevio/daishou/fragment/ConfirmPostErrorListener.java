/*
 * Handles a network error on the confirmation request for the OrderListFragment it was built with:
 * it logs the Volley error, hides that fragment's activity progress and shows a generic failure
 * toast.
 */
package com.renmevio.daishou.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

class ConfirmPostErrorListener implements Response.ErrorListener {
	final OrderListFragment fragment;

	ConfirmPostErrorListener(OrderListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ErrorLogger.error(this, null, error);
		
		fragment.hideActivityProgress();
		Toast.makeText(HdApplication.getInstance(), R.string.confirm_post_failed, Toast.LENGTH_SHORT
				).show();
	}
}
