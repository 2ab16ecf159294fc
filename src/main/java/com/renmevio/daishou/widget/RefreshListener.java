package com.renmevio.daishou.widget;

/**
 * 刷新监听器，下拉刷新触发时调用此监听器
 */
public interface RefreshListener {

	/**
	 * 下拉刷新时调用。
	 */
	void onRefresh();

}
