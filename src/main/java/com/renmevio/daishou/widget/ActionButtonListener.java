package com.renmevio.daishou.widget;

import android.widget.Button;

/**
 * ActionButton的回调接口
 */
public interface ActionButtonListener {

	/**
	 * 当ActionButton被触摸时，此方法被调用。
	 * 
	 * @param button
	 *            被触摸的按钮。
	 * @param index
	 *            按钮的顺序，从0开始。
	 */
	void onButtonAction(ActionSheetDialog actionSheetDialog, Button button, int index);
	
	

}
