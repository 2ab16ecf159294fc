/*
 * Passes the loaded thumbnail to ShareMenu.shareWeiboWebpage, which sends the Weibo request. It
 * then hides the loading indicator that shareToWeibo showed.
 */
package com.renmevio.daishou.widget;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 微博分享时图片监听器，用于分享webpage。
 */
class WeiboShareImageListener extends SimpleImageLoadingListener {

	final ShareMenu menu;

	/**
	 * @param menu
	 */
	WeiboShareImageListener(ShareMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		menu.shareWeiboWebpage(loadedImage);
		menu.host.getProgressController().hideLoading();
	}

}
