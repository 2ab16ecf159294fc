package com.renmevio.daishou.session;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 尺寸换算、文字尺寸与软键盘的工具方法。
 */
public abstract class DensityUtils {

	public static int dpToPx(float dp, Context context) {
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) + 0.5f);
	}

	public static int spToPx(float sp, Context context) {
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()) + 0.5f);
	}

	/** 文字高度（ascent到descent）。 */
	public static int getTextHeight(Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.ascent);
	}

	public static int getTextWidth(String text, Paint paint) {
		return (int) Math.ceil(paint.measureText(text));
	}

	/** 弹出软键盘，焦点给view。 */
	public static void showKeyboard(Context context, View view) {
		view.requestFocus();
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	/** 收起软键盘；view为当前焦点，可能为null。 */
	public static void hideKeyboard(Context context, View view) {
		if (view != null) {
			((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void showSoftInput(Context context, View view) { showKeyboard(context, view); }

	public static void hideSoftInput(Context context, View view) { hideKeyboard(context, view); }
}
