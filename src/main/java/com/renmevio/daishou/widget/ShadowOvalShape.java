/*
 * An oval shape that paints a radial-gradient halo behind the fill circle, for the pre-Lollipop
 * path of ShadowCircleView. The gradient is built once from the diameter and shadow radius. draw
 * centers both circles on the owner view's current size, so the view must already be laid out.
 */
package com.renmevio.daishou.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.shapes.OvalShape;

class ShadowOvalShape extends OvalShape {

	final ShadowCircleView owner;

	private RadialGradient gradient;
	private Paint shadowPaint = new Paint();

	private int shadowRadius;
	private int diameter;

	public ShadowOvalShape(ShadowCircleView owner, int shadowRadius, int diameter) {
		super();
		this.owner = owner;
		this.shadowRadius = shadowRadius;
		this.diameter = diameter;
		gradient = new RadialGradient(this.diameter / 2, this.diameter / 2, this.shadowRadius, new int[] { 0x3d000000,
				Color.TRANSPARENT }, null, Shader.TileMode.CLAMP);
		shadowPaint.setShader(gradient);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		final int viewWidth = owner.getWidth();
		final int viewHeight = owner.getHeight();
		// The halo extends shadowRadius beyond the fill, for example a radius of 40 + 7 = 47 px,
		// and is drawn first so the fill covers its inner part.
		canvas.drawCircle(viewWidth / 2, viewHeight / 2, (diameter / 2 + shadowRadius), shadowPaint);
		canvas.drawCircle(viewWidth / 2, viewHeight / 2, (diameter / 2), paint);
	}

}
