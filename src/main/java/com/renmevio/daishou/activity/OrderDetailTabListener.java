package com.renmevio.daishou.activity;

import com.renmevio.daishou.fragment.OnOrderSubmittedListener;

/**
 * Any submitted order reloads the detail, whatever its status code.
 */
class OrderDetailTabListener implements OnOrderSubmittedListener {
	private final OrderDetailActivity activity;
	
	OrderDetailTabListener(OrderDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onOrderSubmitted(int statusCode) {
		activity.loadProductDetail();
	}
}
