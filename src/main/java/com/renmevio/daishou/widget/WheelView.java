/*
 * Shows a vertical list of text rows, padded at both ends with startIndex blank rows, in a view
 * tall enough for exactly the selected row plus startIndex rows above and below it. setItems
 * builds one fixed-height TextView per entry, each scroll recolours the row at the centre, and
 * lifting a finger posts snapper after snapDelay ms. The indices given to the listener and read by
 * getSeletedItem count the leading blanks. setOffset must come before setItems and measuring,
 * since both read startIndex.
 */
package com.renmevio.daishou.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚动的滚轮选择器。选中项上下各显示offset项，列表首尾各补offset个空项，
 * 所以selectedIndex和回调的序号都含这offset个空项（第一项为offset）。停止滚动后对准最近的一项。
 */
public class WheelView extends ScrollView {

	private LinearLayout itemsLayout;
	private WheelValueListener listener;
	/** 含首尾空项的全部选项。 */
	List<String> items = new ArrayList<String>();
	/** 即offset。 */
	int startIndex = 1;
	int selectedIndex = 1;
	int itemHeight;
	int contentWidth;
	int lastScrollY;
	int snapDelay = 50;
	Runnable snapper = new WheelSnapper(this);
	Paint dividerPaint = new Paint();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		setOverScrollMode(OVER_SCROLL_NEVER);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		addView(itemsLayout);
		float density = getResources().getDisplayMetrics().density;
		// Rows are 40 dp high; at density 3 that is 120 px.
		itemHeight = (int) (40 * density);
		dividerPaint.setColor(0xff83cde6);
		dividerPaint.setStrokeWidth(density);
		setBackgroundDrawable(new WheelDividerDrawable(this));
	}

	public void setOffset(int offset) {
		startIndex = offset;
	}

	public void setItems(List<String> list) {
		items.clear();
		// Example with offset 1 and list [a, b]: items becomes ["", a, b, ""].
		for (int i = 0; i < startIndex; i++) items.add("");
		items.addAll(list);
		for (int i = 0; i < startIndex; i++) items.add("");
		itemsLayout.removeAllViews();
		for (String item : items) {
			TextView tv = new TextView(getContext());
			tv.setText(item);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			tv.setGravity(Gravity.CENTER);
			tv.setSingleLine(true);
			itemsLayout.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
		}
		refreshItems();
	}

	/** 选中第position项（不含空项，从0开始）并滚动过去。 */
	public void setSeletion(int position) {
		// Example: offset 2 and position 0 store index 2, the first real entry.
		selectedIndex = position + startIndex;
		post(new WheelScrollRunnable(this, position));
	}

	public String getSeletedItem() {
		return items.get(selectedIndex);
	}

	public void setOnWheelViewListener(WheelValueListener listener) {
		this.listener = listener;
	}

	void notifySelectionChanged() {
		if (listener != null) {
			listener.onValueChanged(selectedIndex, items.get(selectedIndex));
		}
	}

	/** 选中项上下两条分隔线的y坐标。 */
	int[] getDividerYs() {
		// With offset 1 and 40 px rows the lines sit at 40 and 80 px, around the middle of the
		// three visible rows.
		return new int[] { itemHeight * startIndex, itemHeight * (startIndex + 1) };
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is fixed at 2 * offset + 1 rows, e.g. 3 rows or 120 px for offset 1 at 40 px; the
		// incoming height spec is ignored.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (startIndex * 2 + 1), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		contentWidth = w;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		refreshItems();
	}

	/** 正中一项深色，其余浅色。 */
	private void refreshItems() {
		// Example: scrollY 70 with 40 px rows gives round(1.75) = 2, plus offset 1, so child 3 is
		// drawn dark.
		int middle = Math.round(getScrollY() / (float) itemHeight) + startIndex;
		for (int i = 0; i < itemsLayout.getChildCount(); i++) {
			((TextView) itemsLayout.getChildAt(i)).setTextColor(i == middle ? 0xff333333 : 0xffbbbbbb);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// After the finger lifts, WheelSnapper waits for the fling to stop and then snaps.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// The scroll position at lift is stored before the snap runnable is posted.
			lastScrollY = getScrollY();
			postDelayed(snapper, snapDelay);
		}
		return super.onTouchEvent(ev);
	}
}
