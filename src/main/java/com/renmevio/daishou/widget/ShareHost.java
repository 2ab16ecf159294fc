package com.renmevio.daishou.widget;

import com.renmevio.daishou.activity.BaseActivity;

/**
 * 分享类的宿主，活动或者对话框需要实现此接口
 */
 public interface ShareHost {

	/**
	 * 返回用于显示加载框的活动
	 */
	public BaseActivity getProgressController();

}
