/*
 * Cuts the total price input in OrderDetailActivity to at most two decimal places after each edit,
 * and moves the cursor to the end after a cut.
 */
package com.renmevio.daishou.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the total price input to at most two decimals, as amounts are shown ("12.50").
 */
class TotalInputWatcher implements TextWatcher {
	private final OrderDetailActivity activity;

	TotalInputWatcher(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		int dot = s.toString().indexOf('.');
		// For "12.345" the dot is at 2 and the length is 6; 6 - 2 = 4 > 3, so everything from
		// index 5 is deleted, leaving "12.34".
		if (dot >= 0 && s.length() - dot > 3) {
			s.delete(dot + 3, s.length());
			activity.totalInput.setSelection(s.length());
		}
	}
}
