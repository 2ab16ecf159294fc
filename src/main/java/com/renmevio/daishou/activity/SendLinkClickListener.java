package com.renmevio.daishou.activity;

import android.view.View;

/**
 * Sends the product link captured at construction as a text message (type 1).
 */
class SendLinkClickListener implements View.OnClickListener {
	final DialogListActivity dialogList;
	final String link;

	SendLinkClickListener(DialogListActivity activity, String link) {
		dialogList = activity;
		this.link = link;
	}

	@Override
	public void onClick(View view) {
		dialogList.sendMessage(1, link, null);
	}
}
