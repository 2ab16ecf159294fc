/*
 * Acts once, on the first global layout pass: it unregisters itself from the given view's tree
 * observer and then calls onLayoutReady on ProductEditActivity.
 */
package com.renmevio.daishou.activity;

import android.view.View;
import android.view.ViewTreeObserver;

class ProductEditLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final ProductEditActivity activity;
	private final View view;
	
	ProductEditLayoutListener(ProductEditActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public void onGlobalLayout() {
		// Removing the listener first keeps later layout passes from calling onLayoutReady again.
		view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		activity.onLayoutReady();
	}
}
