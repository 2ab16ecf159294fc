/*
 * A text-only tag view drawn as a filled, outlined rounded rectangle with the text inside. All
 * sizes are computed in pixels from fixed dp and sp values when the view is built. The width is
 * recomputed whenever the text changes, and 4 px are added on each axis for the outline.
 */
package com.renmevio.daishou.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.renmevio.daishou.R;
import com.renmevio.daishou.session.DensityUtils;

/**
 * Tag暂只支持文字的显示
 */
public class TagView extends View {

	private int tagWidth;
	private int tagHeight;
	/**
	 * Also returned by getTag, which replaces the View tag object with this text.
	 */
	private String tagText;
	/**
	 * One paint draws the fill, the outline and the text, so every draw step sets its own style
	 * and color first.
	 */
	private Paint paint;
	
	private int baseline;

	/** 左下右上padding值 */
	private int paddingX, paddingY;
	private int textOffset;
	private int cornerRadius;
	
	private int solidColor = getResources().getColor(R.color.tag_solid_color);
	private int strokeColor = getResources().getColor(R.color.tag_stroke_color);

	public TagView(Context context, String text) {
		super(context);
		tagText = text;
		initSizes(context);
	}

	/**
	 * 初始化画笔和尺寸。
	 * 
	 * @param context
	 */
	private void initSizes(Context context) {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		paint.setTextSize(DensityUtils.spToPx(12, context));

		paddingX = DensityUtils.dpToPx(8, context);
		paddingY = DensityUtils.dpToPx(2, context);
		baseline = DensityUtils.getTextHeight(paint);
		// Text height plus top and bottom padding, for example 16 + 2 * 4 = 24 px.
		tagHeight = baseline + (paddingY << 1);
		cornerRadius = DensityUtils.dpToPx(2, context);
		textOffset = DensityUtils.dpToPx(3, context); // 文字偏移

		// Text width plus left and right padding; setTagBean repeats this calculation.
		tagWidth = DensityUtils.getTextWidth(tagText, paint) + (paddingX << 1);
	}
	
	/**
	 * 获取Tag文本。
	 * 
	 * @return
	 */
	@Override
	public String getTag() {
		return tagText;
	}

	/**
	 * get tagView height int pixel
	 * 
	 * @return tagView height
	 */
	public int getTagViewHeight() {
		// Reports the measured size: the tag size plus 4 px for the stroke, as in onMeasure.
		return tagHeight + 4;
	}

	/**
	 * get tagView width int pixel
	 * 
	 * @return tagView width
	 */
	public int getTagViewWidth() {
		// The tag width plus the same 4 px added in onMeasure.
		return tagWidth + 4;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(solidColor);
		paint.setStyle(Paint.Style.FILL);
		// The fill and the outline share one rectangle, so the 2 px stroke is centered on the edge
		// of the fill.
		canvas.drawRoundRect(new RectF(0, 0, (tagWidth + 4), (tagHeight + 4)),
				cornerRadius, cornerRadius, paint);
		paint.setColor(strokeColor);
		paint.setStrokeWidth(2);
		paint.setStyle(Paint.Style.STROKE);

		canvas.drawRoundRect(new RectF(0, 0, (tagWidth + 4), (tagHeight + 4)),
				cornerRadius, cornerRadius, paint);
		// The style must go back to FILL, or the text would be drawn as outlines with the stroke
		// style left over.
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(getContext().getResources().getColor(
				R.color.list_summary_text_color));

		// Drawn at the left padding, with the baseline raised by textOffset from the padded text
		// height.
		canvas.drawText(tagText, paddingX, paddingY + baseline - textOffset,
				paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The parent's measure specs are ignored, so the tag always takes its own text-based size.
		setMeasuredDimension(tagWidth + 4, tagHeight + 4);
	}

	/**
	 * 设置Tag背景颜色
	 * 
	 * @param color
	 */
	public void setBgColor(int color) {
		// Takes a color value, unlike the resource colors read at construction.
		this.solidColor = color;
		invalidate();
	}

	/**
	 * 设置Tag文本内容。
	 */
	public void setTagBean(String tagBean) {
		this.tagText = tagBean;
		// Uses the paint already sized in initSizes, so the height is unchanged and only the width
		// follows the new text.
		tagWidth = DensityUtils.getTextWidth(tagText, paint) + (paddingX << 1);
		setMeasuredDimension(tagWidth + 4, tagHeight + 4);
		requestLayout();
		invalidate();
	}

}
