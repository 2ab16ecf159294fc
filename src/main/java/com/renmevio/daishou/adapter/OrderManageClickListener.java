/*
 * Forwards a tap on an order row's child view, with the row position fixed at bind time, to the
 * adapter's current listener, if any.
 */
package com.renmevio.daishou.adapter;

import android.view.View;

class OrderManageClickListener implements View.OnClickListener {

	private int position = -1;

	public OrderManageClickListener(OrderManageAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	final OrderManageAdapter adapter;

	@Override
	public void onClick(View v) {
		if (adapter.clickListener != null) {
			adapter.clickListener.onItemChildClick(v, position);
		}
	}
}
