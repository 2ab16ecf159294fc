/*
 * Keeps itself as the ListView's real scroll listener and forwards every callback to the listener
 * set from outside. When scrolling comes to rest with the last row visible, it calls onLoadMore,
 * but not again for the same item count and first item.
 */
package com.renmevio.daishou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 滑到底部时通知LoadMoreListener加载下一页的ListView。外部设置的OnScrollListener照常收到回调。
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	private LoadMoreListener loadMoreListener;
	private OnScrollListener scrollListener;
	/** 上次请求加载时的条目数和第一条；两者都没变（上一页还没到或已无更多）时不再请求，刷新换了条目时再请求。 */
	private int requestedCount = -1;
	private Object requestedFirst;

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The super call registers this view itself; the overridden setOnScrollListener only
		// stores the outside listener, so it cannot replace this one.
		super.setOnScrollListener(this);
	}

	public void setLoadMoreListener(LoadMoreListener listener) {
		loadMoreListener = listener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Asks once the user's scroll stops with the last row in view.
		int count = getCount();
		if (scrollState == SCROLL_STATE_IDLE && loadMoreListener != null && count > 0
				&& getLastVisiblePosition() == count - 1
				&& (count != requestedCount || firstItem() != requestedFirst)) {
			// Example: with 20 rows a request stores 20; reaching the bottom again with 20 rows
			// asks nothing, while 40 rows after the next page, or a refresh with a different first
			// object, asks again.
			requestedCount = count;
			requestedFirst = firstItem();
			loadMoreListener.onLoadMore();
		}
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	private Object firstItem() {
		int first = getHeaderViewsCount();
		// Returns the first data row after any headers, or null when only headers and footers
		// remain; callers compare it by identity.
		return first < getCount() - getFooterViewsCount() ? getItemAtPosition(first) : null;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
