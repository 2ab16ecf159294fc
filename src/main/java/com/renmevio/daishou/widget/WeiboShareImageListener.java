package com.renmevio.daishou.widget;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 微博分享时图片监听器，用于分享webpage。
 */
class WeiboShareImageListener extends com.e.a.b.f.d {

	final ShareMenu menu;

	/**
	 * @param menu
	 */
	WeiboShareImageListener(ShareMenu menu) {
		this.menu = menu;
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		// Shares even when loading gave no bitmap. The host must be non-null here.
		menu.shareWeiboWebpage(loadedImage);
		menu.host.getProgressController().hideLoading();
	}

}
