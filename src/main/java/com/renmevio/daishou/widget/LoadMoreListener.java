/*
 * Declares the single callback a list uses to fetch its next page.
 */
package com.renmevio.daishou.widget;

/**
 * 加载更多监听器，列表滑到底部时调用。
 */
public interface LoadMoreListener {

	void onLoadMore();

}
