/*
 * Closes ProductActivity by calling finish, whichever view was clicked.
 */
package com.renmevio.daishou.activity;

import android.view.View;

class ProductCloseListener implements View.OnClickListener {
	private final ProductActivity activity;
	
	ProductCloseListener(ProductActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
