/*
 * Passes a tap on a product row's child view, with the position captured at bind time, to the
 * adapter's listener when one is set.
 */
package com.renmevio.daishou.adapter;

import android.view.View;

class ProductClickListener implements View.OnClickListener {

	private int position = -1;

	public ProductClickListener(ProductAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	final ProductAdapter adapter;

	@Override
	public void onClick(View v) {
		if (adapter.clickListener != null) {
			adapter.clickListener.onItemChildClick(v, position);
		}
	}
}
