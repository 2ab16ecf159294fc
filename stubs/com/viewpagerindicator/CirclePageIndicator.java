// Stand-in for ViewPagerIndicator's CirclePageIndicator: one dot per page of a ViewPager, the current one
// filled; it listens to the pager and hands the pager's events on to its own listener.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.support.v4.view.dg;
import android.util.AttributeSet;
import android.view.View;

public class CirclePageIndicator extends View implements dg {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private ViewPager pager;
	private dg listener;
	private int current;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 4 * getResources().getDisplayMetrics().density;
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.setOnPageChangeListener(this);
		current = pager.getCurrentItem();
		requestLayout();
		invalidate();
	}

	public void setOnPageChangeListener(dg listener) { this.listener = listener; }

	public void a(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) listener.a(position, positionOffset, positionOffsetPixels);
	}

	public void b(int state) {
		invalidate();
		if (listener != null) listener.b(state);
	}

	public void b_(int position) {
		current = position;
		invalidate();
		if (listener != null) listener.b_(position);
	}

	protected void onMeasure(int widthSpec, int heightSpec) {
		int height = (int) Math.ceil(radius * 2 + 2) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec), resolveSize(height, heightSpec));
	}

	protected void onDraw(Canvas canvas) {
		int count = pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().b();
		float step = radius * 3, x = (getWidth() - step * (count - 1)) / 2f;
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == current ? 0xFF666666 : 0xFFCCCCCC);
			canvas.drawCircle(x + i * step, y, radius, paint);
		}
	}
}
