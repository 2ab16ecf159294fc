package com.renmevio.daishou.widget;

import android.view.View;

/**
 * Receives a tap on an action view inside a chat row (accept or refuse an order offer), with the
 * row's position.
 */
public interface MessageItemActionListener {
	void onItemAction(View itemView, int position);
}
