/*
 * Applies one order page to OrderListFragment's adapter: with append the rows are added for
 * load-more, otherwise they replace the list. A response that is not ok shows the server's "msg".
 * finishLoading runs in finally on every outcome, including a JSONException from a missing "data"
 * or "msg", which shows load_failed instead.
 */
package com.renmevio.daishou.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;
import com.renmevio.daishou.session.ResponseUtils;

import org.json.JSONException;
import org.json.JSONObject;

class OrderPageResponseListener implements Response.Listener<JSONObject> {
	final OrderListFragment fragment;
	final boolean append;

	OrderPageResponseListener(OrderListFragment fragment, boolean append) {
		this.fragment = fragment;
		this.append = append;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}

	public void handleResponse(JSONObject response) {
		try {
			if (ResponseUtils.isResponseOk(response)) {
				if (append) {
					fragment.adapter.appendData(response.getJSONArray("data"));
				} else {
					fragment.adapter.setData(response.getJSONArray("data"));
				}
			} else {
				Toast.makeText(HdApplication.getInstance(),
						response.getString("msg"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			ErrorLogger.log(this, null, e);
			Toast.makeText(HdApplication.getInstance(),
					R.string.load_failed, Toast.LENGTH_SHORT).show();
		} finally {
			fragment.finishLoading();
		}
	}

}
