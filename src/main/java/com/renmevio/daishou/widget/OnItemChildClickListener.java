/*
 * Declares the callback for a tap on a child view inside a list row, with the row's position.
 */
package com.renmevio.daishou.widget;

import android.view.View;

/**
 * 列表项中子View（按钮等）被点击时的回调。
 */
public interface OnItemChildClickListener {

	void onItemChildClick(View view, int position);

}
