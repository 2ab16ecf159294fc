/*
 * Draws the two horizontal selection lines of a WheelView across the middle two-thirds of its
 * content width. It reads the y positions and the paint from the wheel on every draw.
 */
package com.renmevio.daishou.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

class WheelDividerDrawable extends Drawable {

    final WheelView wheel;

    WheelDividerDrawable(WheelView wheel) {
        this.wheel = wheel;
    }

    @Override
    public void draw(Canvas canvas) {
        // Integer arithmetic, for example a contentWidth of 600 draws from x = 100 to x = 500.
        canvas.drawLine(wheel.contentWidth * 1 / 6, wheel.getDividerYs()[0],
                wheel.contentWidth * 5 / 6, wheel.getDividerYs()[0], wheel.dividerPaint);
        canvas.drawLine(wheel.contentWidth * 1 / 6, wheel.getDividerYs()[1],
                wheel.contentWidth * 5 / 6, wheel.getDividerYs()[1], wheel.dividerPaint);
    }

    @Override
    public int getOpacity() {
        // The drawable reports UNKNOWN opacity, while alpha and color filters are ignored.
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }
}
