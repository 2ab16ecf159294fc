/*
 * A callback given the order index passed to ConfirmBuyFragment.setOrderInfo after a successful
 * submit.
 */
package com.renmevio.daishou.fragment;

public interface OnOrderSubmittedListener {
	public void onOrderSubmitted(int index);
}
