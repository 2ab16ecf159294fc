/*
 * Finishes a WeChat share once the image loader delivers the thumbnail. It builds a webpage
 * message from the menu's fields, sends it through the static ShareMenu.wxApi and hides the
 * loading indicator. Only the load-complete callback is overridden.
 */
package com.renmevio.daishou.widget;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.renmevio.daishou.session.ImageFiles;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/**
 * 微信分享图片监听器
 */
class WeChatShareImageListener extends SimpleImageLoadingListener {

	final ShareMenu menu;
	final boolean timeline;

	/**
	 * @param menu
	 * @param timeline
	 */
	WeChatShareImageListener(ShareMenu menu, boolean timeline) {
		this.menu = menu;
		this.timeline = timeline;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = menu.targetUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = menu.title;
		msg.description = menu.summary;
		// A null or recycled bitmap still sends the message, only without thumbnail data.
		if (loadedImage != null && !loadedImage.isRecycled()) {
			msg.thumbData = ImageFiles.bitmapToBytes(loadedImage, true);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "share" + System.currentTimeMillis();
		req.message = msg;

		// For Moments, title and description are swapped, so the summary shows as the headline.
		if (timeline) {
			msg.title = menu.summary;
			msg.description = menu.title;
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}

		// wxApi is already set, because shareToWeChat creates it before starting the load.
		ShareMenu.wxApi.sendReq(req);
		if (menu.host != null) {
			menu.host.getProgressController().hideLoading();
		}
	}
}
