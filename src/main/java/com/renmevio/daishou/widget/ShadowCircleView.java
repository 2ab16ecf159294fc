/*
 * A circular ImageView with a drop shadow. From Lollipop on, it uses a plain oval background and
 * platform elevation. On older versions it draws a ShadowOvalShape background through a software
 * layer, insets its content by shadowPadding and grows its measured size to fit the shadow.
 * Animation start and end events are passed to an optional listener.
 */
package com.renmevio.daishou.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * 用于实现阴影的圆形View
 * 
 */
class ShadowCircleView extends ImageView {

	private Animation.AnimationListener animationListener;
	private int shadowPadding;

	public ShadowCircleView(Context context, int color, float radius) {
		super(context);

		ShapeDrawable circle;
		float density = getContext().getResources().getDisplayMetrics().density;
		// Radius is in dp and converted to pixels, for example radius 20 at density 2 gives a
		// diameter of 80.
		final int diameter = (int) (radius * density * 2);
		final int shadowOffsetY = (int) (density * 1.75F);
		final int shadowOffsetX = (int) (density * 0F);
		// For example 7 px at density 2; this value is both the shadow blur radius and the padding
		// on each side.
		shadowPadding = (int) (3.5F * density);

		if (supportsElevation()) {

			circle = new ShapeDrawable(new OvalShape());
			ViewCompat.setElevation(this, density * 4);
		} else {
			ShadowOvalShape oval = new ShadowOvalShape(this, shadowPadding, diameter);
			circle = new ShapeDrawable(oval);
			// setShadowLayer on non-text drawing needs software rendering on older platforms, so
			// the layer uses the circle's paint.
			ViewCompat.setLayerType(this, LAYER_TYPE_SOFTWARE, circle.getPaint());
			circle.getPaint().setShadowLayer(shadowPadding, shadowOffsetX, shadowOffsetY, 0x1E000000);
			setPadding(shadowPadding, shadowPadding, shadowPadding, shadowPadding);
		}
		circle.getPaint().setColor(color);
		setBackgroundDrawable(circle);
	}

	private boolean supportsElevation() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	public void setAnimationListener(Animation.AnimationListener listener) {
		animationListener = listener;
	}

	@Override
	public void onAnimationEnd() {
		super.onAnimationEnd();
		if (animationListener != null) {
			animationListener.onAnimationEnd(getAnimation());
		}
	}

	@Override
	public void onAnimationStart() {
		super.onAnimationStart();
		if (animationListener != null) {
			animationListener.onAnimationStart(getAnimation());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (!supportsElevation()) {
			// Adds the shadow on both sides, for example 80 + 2 * 7 = 94 px wide and high.
			setMeasuredDimension(getMeasuredWidth() + (shadowPadding * 2), getMeasuredHeight() + (shadowPadding * 2));
		}
	}

	@Override
	public void setBackgroundColor(int color) {
		// The argument is resolved as a color resource id, not a color value, and only a
		// ShapeDrawable background is recolored.
		if (getBackground() instanceof ShapeDrawable) {
			final Resources res = getResources();
			((ShapeDrawable) getBackground()).getPaint().setColor(res.getColor(color));
		}
	}

}
