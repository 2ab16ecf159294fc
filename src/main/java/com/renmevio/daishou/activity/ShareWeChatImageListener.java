/*
 * When the thumbnail has loaded, builds a webpage share message from InviteCarrierActivity's title
 * and summary and attaches the image as thumbData. It then sends the message as a timeline post or
 * a session message, depending on toTimeline, and hides loading.
 */
package com.renmevio.daishou.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.renmevio.daishou.session.ImageFiles;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

class ShareWeChatImageListener extends SimpleImageLoadingListener {
	private final InviteCarrierActivity activity;
	private final boolean toTimeline;
	
	ShareWeChatImageListener(InviteCarrierActivity activity, boolean toTimeline) {
		this.activity = activity;
		this.toTimeline = toTimeline;
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://www.share-site.example/promotion/invite.html?uid=0123456789abcdef01234567";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = activity.shareTitle;
		msg.description = activity.shareSummary;
		// A null or recycled image sends the message without a thumbnail.
		if (loadedImage != null && !loadedImage.isRecycled()) {
			msg.thumbData = ImageFiles.bitmapToBytes(loadedImage, true);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds gives each request a distinct transaction tag.
		req.transaction = "share" + System.currentTimeMillis();
		req.message = msg;
		if (toTimeline) {
			// For the timeline, the title and summary are swapped. req already holds this same msg
			// object, so the swapped text is what gets sent.
			msg.title = activity.shareSummary;
			msg.description = activity.shareTitle;
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
		InviteCarrierActivity.wxApi.sendReq(req);
		activity.hideLoading();
	}
}
