package com.renmevio.daishou.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;
import com.renmevio.daishou.session.ResponseUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AcceptOrderResponseListener implements Response.Listener<JSONObject> {
	final AcceptOrderFragment fragment;
	final boolean append;

	AcceptOrderResponseListener(AcceptOrderFragment fragment, boolean append) {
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
				// append adds the next page to the rows; otherwise the page replaces them.
				if (append) {
					fragment.adapter.appendOrders(response.getJSONArray("data"));
				} else {
					fragment.adapter.setOrders(response.getJSONArray("data"));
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
