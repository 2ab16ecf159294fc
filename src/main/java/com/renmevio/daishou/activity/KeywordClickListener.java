package com.renmevio.daishou.activity;

import android.view.View;

/**
 * Sends the keyword captured at construction through sendMessage with fixed arguments 1, false,
 * null.
 */
class KeywordClickListener implements View.OnClickListener {
	final DialogListActivity dialogList;
	final String keyword;

	KeywordClickListener(DialogListActivity activity, String keyword) {
		dialogList = activity;
		this.keyword = keyword;
	}

	@Override
	public void onClick(View view) {
		dialogList.sendMessage(1, keyword, null);
	}
}
