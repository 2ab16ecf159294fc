package com.renmevio.daishou.activity;

import android.widget.Toast;

import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

/**
 * Handles a network failure: it shows the load-failed notice, calls reload and logs.
 */
class ProductCommentErrorCallback implements com.a.a.v {
	private final ProductActivity activity;
	
	ProductCommentErrorCallback(ProductActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a(com.a.a.ab e) {
		Toast.makeText(HdApplication.getInstance(), R.string.load_failed, Toast.LENGTH_SHORT).show();
		activity.reload();
		ErrorLogger.log(this, null, e);
	}
}
