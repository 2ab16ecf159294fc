package com.renmevio.daishou.widget;

/**
 * 照片选择视图（ImagePlusView）的回调：添加照片、点击某张照片，以及进度的显示与隐藏。
 */
public interface ConfirmCancelListener {

	void showPhotoPicker();

	void onPhotoClick(int position);

	void onCancel();

	void hideProgress();

}
