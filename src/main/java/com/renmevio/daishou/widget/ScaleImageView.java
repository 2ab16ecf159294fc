/*
 * Makes an ImageView square by setting its measured height to its measured width after the normal
 * measure pass.
 */
package com.renmevio.daishou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按宽度缩放的ImageView：高度总等于测得的宽度（正方形缩略图，如订单列表一行三张）。
 */
public class ScaleImageView extends ImageView {

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The width from the parent's pass is kept, so a 100 px wide tile becomes 100 px tall
		// whatever height was asked.
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}
}
