/*
 * Reloads OrderDetailActivity's product detail each time an order is reported submitted, and
 * ignores the status code it is given.
 */
package com.renmevio.daishou.activity;

import com.renmevio.daishou.fragment.OnOrderSubmittedListener;

class ConfirmBuySubmittedListener implements OnOrderSubmittedListener {
	private final OrderDetailActivity activity;
	
	ConfirmBuySubmittedListener(OrderDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onOrderSubmitted(int statusCode) {
		activity.loadProductDetail();
	}
}
