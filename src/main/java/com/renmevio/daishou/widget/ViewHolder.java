package com.renmevio.daishou.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * 列表项View对应的持有类
 */
class ViewHolder {

	/** View的父View */
	public ViewGroup parent;
	/** 列表项View */
	public View view;
	/** 列表项用于放置数据的对象 */
	public Object tag;
	/** 该列表项是否被选中 */
	public boolean selected;

}
