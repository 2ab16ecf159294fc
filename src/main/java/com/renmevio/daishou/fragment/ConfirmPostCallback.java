/*
 * Handles the server reply to an order confirmation made from one row of an OrderListFragment. On
 * success it updates that row and refreshes the sibling tabs through the parent
 * OrderPagerFragment. On failure it shows the server's message. Loading is finished in every case.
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

class ConfirmPostCallback implements Response.Listener<JSONObject> {
	final OrderListFragment ownerFragment;
	final int position;
	final JSONObject order;

	ConfirmPostCallback(OrderListFragment fragment, int index, JSONObject order) {
		ownerFragment = fragment;
		position = index;
		this.order = order;
	}

	@Override
	public void onResponse(JSONObject response) {
		try {
			if (ResponseUtils.isResponseOk(response)) {
				// Type 2 is the to-send tab built by OrderPagerFragment, so the confirmed order
				// leaves that list; on other tabs the order stays and gets status 6.
				if (ownerFragment.orderType == 2) {
					ownerFragment.adapter.removeItem(position);
				} else {
					order.put("status", 6);
					ownerFragment.adapter.notifyDataSetChanged();
				}
				OrderPagerFragment pagerFragment = (OrderPagerFragment) ownerFragment.getParentFragment();
				pagerFragment.refreshOtherTabs(ownerFragment);
			} else {
				Toast.makeText(HdApplication.getInstance(), response.getString("msg"), Toast.LENGTH_SHORT
						).show();
			}
		} catch (JSONException e) {
			ErrorLogger.error(this, null, e);

			Toast.makeText(HdApplication.getInstance(), R.string.confirm_post_failed, Toast.LENGTH_SHORT
					).show();
		} finally {
			ownerFragment.finishLoading();
		}
	}
}
