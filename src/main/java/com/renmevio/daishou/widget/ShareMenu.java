/*
 * A full-screen popup that shares a webpage to WeChat, WeChat Moments, QQ, Qzone or Weibo. The
 * WeChat and Weibo paths first load a 100x100 thumbnail through the image loader. Their listeners
 * then call back into this menu and read its package-visible fields. The three SDK handles are
 * static, created on first use and shared by every instance. setShareContent must run before any
 * button is tapped, because the share methods read imageUrl unguarded.
 */
package com.renmevio.daishou.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.R;
import com.renmevio.daishou.session.ImageLoaderHelper;
import com.sina.weibo.sdk.api.WebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;

/**
 * 分享菜单
 */
public class ShareMenu extends PopupWindow implements OnClickListener {

	private ImageView weiboButton;
	private ImageView wechatButton;
	private ImageView friendsButton;
	private ImageView qzoneButton;
	private ImageView qqButton;
	private TextView cancelButton;
	/**
	 * Supplies the activity that shows and hides the loading indicator and receives the SDK share
	 * calls; it may stay null, and the QQ and Qzone paths then send nothing.
	 */
	ShareHost host; // 宿主，用于显示加载框
	private Context context;

	/**
	 * Package-visible so WeChatShareImageListener can read the share text and target after the
	 * image load finishes.
	 */
	String title;
	String summary;
	String targetUrl;
	private String imageUrl;

	/**
	 * Static, so the handles are created once per process and then reused by all menus;
	 * WeChatShareImageListener calls sendReq on wxApi directly.
	 */
	static IWXAPI wxApi; // 微信API。
	private static com.tencent.tauth.Tencent tencentApi; // 腾讯API，包括QZone和QQ
	private static com.sina.weibo.sdk.api.share.IWeiboShareAPI weiboApi; // 微博API。

	/**
	 * 创建实例
	 * 
	 * @param context
	 */
	public ShareMenu(Context context) {
		this(context, null);
	}

	/**
	 * 创建实例
	 * 
	 * @param context
	 * @param attrs
	 */
	public ShareMenu(Context context, AttributeSet attrs) {
		// Sizes the popup to fill its parent with a shaded background, and makes it focusable and
		// outside-touchable so it can be dismissed. It then inflates the button layout and routes
		// every click to onClick.
		super(context, attrs);
		this.context = context;
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.share_menu_shadow_color)));
		setAnimationStyle(R.style.ShareMenuAnimationStyle);
		setOutsideTouchable(true);
		setFocusable(true);
		View shareView = LayoutInflater.from(context).inflate(R.layout.menu_share, null, false);
		// The root view shares this listener, so a tap on the shade outside the buttons falls to
		// the default branch and dismisses the menu.
		shareView.setOnClickListener(this);
		setContentView(shareView);
		wechatButton = (ImageView) shareView.findViewById(R.id.imageView_wechat);
		wechatButton.setOnClickListener(this);
		friendsButton = (ImageView) shareView.findViewById(R.id.imageView_friends);
		friendsButton.setOnClickListener(this);
		qqButton = (ImageView) shareView.findViewById(R.id.imageView_qq);
		qqButton.setOnClickListener(this);
		qzoneButton = (ImageView) shareView.findViewById(R.id.imageView_qzone);
		qzoneButton.setOnClickListener(this);
		weiboButton = (ImageView) shareView.findViewById(R.id.imageView_weibo);
		weiboButton.setOnClickListener(this);
		cancelButton = (TextView) shareView.findViewById(R.id.textView_cancel);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_wechat:
			shareToWeChat(false);
			break;
		case R.id.imageView_friends:
			shareToWeChat(true);
			break;
		case R.id.imageView_qq:
			shareToQq();
			break;
		case R.id.imageView_qzone:
			shareToQzone();
			break;
		case R.id.imageView_weibo:
			shareToWeibo();
			break;
		case R.id.textView_cancel:
		default:
			dismiss();
			break;
		}
	}

	/**
	 * 分享到微信
	 * 
	 * @param timeline
	 *            true为分享到微信朋友圈
	 */
	private void shareToWeChat(boolean timeline) {
		// Created lazily from the application context so the static handle does not keep an
		// activity alive.
		if (wxApi == null) {
			wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), "YOUR_WECHAT_APP_ID");
		}
		if (!wxApi.isWXAppInstalled()) {
			Toast.makeText(HdApplication.getInstance(), R.string.wechat_not_install, Toast.LENGTH_SHORT).show();
			return;
		}
		// Only a Moments share is refused when the installed WeChat reports an API level below the
		// fixed threshold; a chat share goes ahead.
		if (wxApi.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION && timeline) {
			Toast.makeText(context.getApplicationContext(), R.string.wechat_too_old, Toast.LENGTH_SHORT).show();
			return;
		}
		// Shown before the asynchronous image load; WeChatShareImageListener hides it after the
		// request is sent.
		if (host != null)
			host.getProgressController().showLoading();
		ImageSize targetSize = new ImageSize(100, 100);
		ImageLoaderHelper.getImageLoader(context.getApplicationContext()).loadImage(imageUrl, targetSize,
				new WeChatShareImageListener(this, timeline));
	}

	/**
	 * 分享到QQ好友
	 */
	private void shareToQq() {
		if (tencentApi == null) {
			tencentApi = com.tencent.tauth.Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
		}
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", title);
		params.putString("summary", summary);
		params.putString("targetUrl", targetUrl);
		if (!imageUrl.startsWith("drawable"))
			params.putString("imageUrl", imageUrl);
		params.putString("appName", context.getString(R.string.app_name));
		// With no host there is no activity to hand the SDK, so the share is silently dropped.
		if (host != null)
			tencentApi.shareToQQ(host.getProgressController(), params, new QqShareCallback(this));
	}

	/**
	 * 分享到QQ空间
	 */
	private void shareToQzone() {
		if (tencentApi == null) {
			tencentApi = com.tencent.tauth.Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
		}
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", title);
		params.putString("summary", summary);
		params.putString("targetUrl", targetUrl);
		// Qzone takes its images as a list, so the single URL is wrapped rather than put as a
		// plain string.
		if (!imageUrl.startsWith("drawable")) {
			ArrayList<String> uris = new ArrayList<String>();
			uris.add(imageUrl);
			params.putStringArrayList("imageUrl", uris);
		}
		if (host != null)
			tencentApi.shareToQzone(host.getProgressController(), params, new QzoneShareCallback(this));
	}

	/**
	 * 分享到新浪微博，暂只支持Webpage的分享
	 */
	private void shareToWeibo() {
		// Starts the Weibo flow by loading the thumbnail; WeiboShareImageListener then calls
		// shareWeiboWebpage and hides this indicator.
		host.getProgressController().showLoading();
		ImageSize targetSize = new ImageSize(100, 100);
		ImageLoaderHelper.getImageLoader(HdApplication.getInstance()).loadImage(imageUrl, targetSize,
				new WeiboShareImageListener(this));
	}

	/**
	 * 以网页形式分享到新浪微博
	 * 
	 * @param thumb
	 *            缩略图
	 */
	void shareWeiboWebpage(Bitmap thumb) {
		// registerApp runs only once, with the creation of the shared handle.
		if (weiboApi == null) {
			weiboApi = com.sina.weibo.sdk.api.share.WeiboShareSDK.createWeiboAPI(context.getApplicationContext(), "YOUR_WEIBO_APP_KEY");
			weiboApi.registerApp();
		}
		com.sina.weibo.sdk.api.WeiboMultiMessage weiboMessage = new com.sina.weibo.sdk.api.WeiboMultiMessage();
		WebpageObject webpage = new WebpageObject();
		webpage.identify = com.sina.weibo.sdk.utils.Utility.generateGUID();
		webpage.title = title;
		webpage.description = summary;
		webpage.setThumbImage(thumb);
		webpage.actionUrl = targetUrl;
		webpage.defaultText = "from www.web.example";
		weiboMessage.mediaObject = webpage;
		com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest request = new com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest();
		// The current time in milliseconds gives each request a distinct transaction id.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		com.sina.weibo.sdk.auth.AuthInfo authInfo = new com.sina.weibo.sdk.auth.AuthInfo(context.getApplicationContext(),
				"YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		weiboApi.sendRequest(host.getProgressController(), request, authInfo, null, new WeiboAuthListener(this));
	}

	/**
	 * 显示分享界面
	 * 
	 * @param parent
	 *            显示到父View
	 */
	public void showAtBottom(View parent) {
		showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 设置宿主，用于框框的显示
	 * 
	 * @param host
	 */
	public void setHost(ShareHost host) {
		this.host = host;
	}

	/**
	 * 设置分享参数，调用showAtBottom()前必须调用本方法
	 * 
	 * @param summary
	 *            摘要
	 * @param imageUri
	 *            图片Uri
	 * @param webpageUrl
	 *            页面Url
	 */
	public void setShareContent(String summary, String imageUri, String webpageUrl) {
		// The title gets the default only while it is still empty, so a title assigned earlier is
		// kept; every other field is overwritten on each call.
		if (TextUtils.isEmpty(title)) {
			title = context.getString(R.string.default_share_title);
		}
		if (TextUtils.isEmpty(summary)) {
			this.summary = context.getString(R.string.default_share_summary);
		} else {
			this.summary = summary;
		}
		// An empty image falls back to a drawable-scheme URI, which the QQ and Qzone paths
		// recognise by its prefix.
		if (TextUtils.isEmpty(imageUri)) {
			this.imageUrl = "drawable://2130903040";
		} else {
			this.imageUrl = imageUri;
		}
		if (TextUtils.isEmpty(webpageUrl)) {
			this.targetUrl = "http://app.example/";
		} else {
			this.targetUrl = webpageUrl;
		}
	}

	/**
	 * 微信朋友圈支持版本。
	 */
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

}
