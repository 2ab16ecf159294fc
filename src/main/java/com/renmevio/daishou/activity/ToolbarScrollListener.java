/*
 * Fades ProductActivity's toolbar background as the list scrolls. When a touch scroll starts, it
 * records the first visible row's edges and converts the current alpha back into a starting
 * offset. Each onScroll adds the first row's pixel movement to a running total. The total is
 * clamped to the header height and mapped to an alpha from 76 to 255.
 */
package com.renmevio.daishou.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class ToolbarScrollListener implements OnScrollListener {
	private final ProductActivity activity;
	private int lastItemHeight;
	private int lastFirstVisibleItem;
	// 滑动距离
	private int totalScrollOffset;
	private int lastTop;
	private int lastBottom;
	private boolean scrolling;
	
	ToolbarScrollListener(ProductActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Frames before a touch scroll starts are ignored. A fling keeps scrolling true until the
		// list goes idle.
		if(totalItemCount == 0 || !scrolling) {
			return;
		}
		View firstVisibleItemView = view.getChildAt(0);
		int top = firstVisibleItemView.getTop();
		int bottom = firstVisibleItemView.getBottom();
		int itemHeight = firstVisibleItemView.getHeight();
		// 计算滑动距离
		int change = 0;
		// When the first visible index grows, the old first row has left the top, so its height is
		// added to lastTop: the new row's top is compared with the old row's bottom. When the
		// index shrinks, the height is taken off lastBottom instead.
		if (firstVisibleItem > lastFirstVisibleItem) {
			lastTop += lastItemHeight;
			change = top - lastTop;
		} else if (firstVisibleItem < lastFirstVisibleItem) {
			lastBottom -= lastItemHeight;
			change = bottom - lastBottom;
		} else {
			change = bottom - lastBottom;
		}
		// This is the pixel movement since the touch began. Added to scrollOffset, it gives the
		// header offset in the same units.
		totalScrollOffset += change;
		// 加上初始状态为滑动的偏移
		int offset = activity.scrollOffset + totalScrollOffset;
		// Once the header row has scrolled away, the offset is forced to 0. Example with
		// headerHeight 400 and offset 100: the alpha is 300*179/400 + 76 = 134 + 76 = 210. Offset
		// 0 gives 255 and offset 400 gives 76.
		if (offset < 0 || firstVisibleItem > 0) {
			offset = 0;
		} else if (offset > activity.headerHeight) {
			offset = activity.headerHeight;
		}
		// 透明度在 76 到 255 之间变化
		activity.toolbarAlpha = (activity.headerHeight - offset) * 179 / activity.headerHeight + 76;
		@SuppressWarnings("deprecation")
		Drawable toolbarBg = activity.toolbar.getBackground();
		toolbarBg.setAlpha(activity.toolbarAlpha);
		activity.toolbar.setBackgroundDrawable(toolbarBg);
		// The current edges become the baseline for the next call, so each change counts only the
		// movement since the last frame.
		lastTop = top;
		lastBottom = bottom;
		lastItemHeight = itemHeight;
		lastFirstVisibleItem = firstVisibleItem;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (view.getCount() == 0) {
			return;
		}
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			View firstVisibleItemView = view.getChildAt(0);
			lastFirstVisibleItem = view.getFirstVisiblePosition();
			lastTop = firstVisibleItemView.getTop();
			lastBottom = firstVisibleItemView.getBottom();
			lastItemHeight = firstVisibleItemView.getHeight();
			scrolling = true;
			// The line below inverts the alpha formula. For example, alpha 210 with headerHeight
			// 400 gives (255-210)*400/179 = 100, the offset that produced it.
			totalScrollOffset = 0;
			// 初始化偏移量
			activity.scrollOffset = (255 - activity.toolbarAlpha) * activity.headerHeight / 179;
			break;
		case OnScrollListener.SCROLL_STATE_IDLE:
			scrolling = false;
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			break;
		}
	}
	
}
