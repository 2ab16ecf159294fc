package com.renmevio.daishou.widget;

/**
 * 切换值监听器
 */
public class WheelValueListener {

	/**
	 * 选项切换时调用。
	 * 
	 * @param item
	 *            切换到的选项
	 * @param value
	 *            切换到的值
	 */
	public void onValueChanged(int item, String value) {
	}

}
