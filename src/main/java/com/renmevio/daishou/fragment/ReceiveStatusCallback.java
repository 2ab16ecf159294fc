/*
 * Updates an OrderListFragment after an order is submitted: on the type 1 tab the row is removed,
 * and on other tabs the order gets status 5 and the list redraws. The other tabs are then
 * refreshed, even if setting the status failed.
 */
package com.renmevio.daishou.fragment;

import com.renmevio.daishou.log.ErrorLogger;

import org.json.JSONException;
import org.json.JSONObject;

class ReceiveStatusCallback implements OnOrderSubmittedListener {
	final OrderListFragment fragment;
	
	ReceiveStatusCallback(OrderListFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onOrderSubmitted(int position) {
		if (fragment.orderType == 1) {
			fragment.adapter.removeItem(position);
		} else {
			try {
				JSONObject order = fragment.adapter.getItemObject(position);
				order.put("status", 5);
				fragment.adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				ErrorLogger.error(this, null, e);
			}
		}
		OrderPagerFragment pagerFragment = (OrderPagerFragment) fragment.getParentFragment();
		pagerFragment.refreshOtherTabs(fragment);
	}
}
