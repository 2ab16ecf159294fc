package com.renmevio.daishou.widget;

/**
 * 标签选择监听器
 */
public interface TagSelectListener {

	/**
	 * 标签被选择时调用此方法。
	 * 
	 * @param tagView
	 *            被选择的标签。
	 */
	public void onTagSelected(TagView tagView);

}
