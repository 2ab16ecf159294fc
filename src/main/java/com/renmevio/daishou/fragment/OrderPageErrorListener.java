/*
 * Handles a failed order page request from OrderListFragment: logs the error, shows a load_failed
 * toast and calls finishLoading to stop the spinners and update the empty view.
 */
package com.renmevio.daishou.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

class OrderPageErrorListener implements Response.ErrorListener {
	final OrderListFragment fragment;

	OrderPageErrorListener(OrderListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ErrorLogger.log(this, null, error);
		Toast.makeText(HdApplication.getInstance(), R.string.load_failed,
				Toast.LENGTH_SHORT).show();
		fragment.finishLoading();
	}
}
