/*
 * Shows a share sheet that invites others through WeChat chat, the WeChat timeline, QQ or Qzone,
 * and each share sends the same title, summary and target link. The SDK handles are static and
 * created on first use, so later instances reuse them. WeChat sharing first loads a 100x100 image
 * and continues in ShareWeChatImageListener. QQ and Qzone shares are sent straight away, with
 * results going to their own listeners. Tapping anywhere outside the four icons closes the sheet
 * with the dialog_out animation.
 */
package com.renmevio.daishou.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.R;
import com.renmevio.daishou.session.FileUtils;
import com.renmevio.daishou.session.ImageLoaderHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.ArrayList;

public class InviteCarrierActivity extends BaseActivity implements View.OnClickListener {

	private static Tencent tencentApi = null;
	static IWXAPI wxApi = null;
	
	private final String targetUrl = "http://www.promo.example/promotion/invite.html?uid=000000000000000000000000";
	String shareTitle = null;
	String shareSummary = null;
	/**
	 * Built when the instance is constructed, under the app's external cache dir. onCreate starts
	 * SavePhotoRunnable on a background thread when no file exists at this path.
	 */
	final String localImagePath = HdApplication.getInstance().getExternalCacheDir()
			+ File.separator + "photos" + File.separator + "invite_carrier.jpg"; 
	
	/**
	 * Shows a toast and stops when WeChat is not installed or, for timeline shares, when its
	 * reported API level is below the required constant. Otherwise it shows the loading indicator
	 * and loads the share image asynchronously.
	 */
	private void shareToWechat(boolean toTimeline) {
		if (wxApi == null) {
			wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID");
		}
		
		if (!wxApi.isWXAppInstalled()) {
			Toast.makeText(HdApplication.getInstance(), R.string.wechat_not_install, Toast.LENGTH_SHORT).show();
		} else {
			// Sharing to the timeline needs a newer WeChat version
			if (wxApi.getWXAppSupportAPI() < 0x21020001 && toTimeline) {
				Toast.makeText(getApplicationContext(), R.string.wechat_too_old, Toast.LENGTH_SHORT).show();
			} else {
				showLoading();
				
				ImageSize imageSize = new ImageSize(100, 100);
				ImageLoaderHelper.getImageLoader(getApplicationContext()).loadImage("drawable://2130837718", imageSize, 
						new ShareWeChatImageListener(this, toTimeline));
			}
		}
	}
	
	private void shareToQq() {
		if (tencentApi == null) {
			tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		}
		
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", shareTitle);
		params.putString("summary", shareSummary);
		params.putString("targetUrl", targetUrl);
		// QQ takes a local image file here, while shareToQzone sends a list of remote image links
		// instead.
		if (!localImagePath.startsWith("drawable")) {
			params.putString("imageLocalUrl", localImagePath);
		}
		params.putString("appName", getString(R.string.app_name));
		tencentApi.shareToQQ(this, params, new InviteQQListener(this));
	}
	
	private void shareToQzone() {
		if (tencentApi == null) {
			tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		}
		
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", shareTitle);
		params.putString("summary", shareSummary);
		params.putString("targetUrl", targetUrl);
		ArrayList<String> pics = new ArrayList<String>();
		pics.add("http://cdn.promo.example/image_invate_thumbnail.png");
		params.putStringArrayList("imageUrl", pics);
		tencentApi.shareToQzone(this, params, new InviteQZoneListener(this));
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.dialog_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_share_to_wechat:
			shareToWechat(false);
			break;
		case R.id.imageView_share_to_tline:
			shareToWechat(true);
			break;
		case R.id.imageView_share_to_qq:
			shareToQq();
			break;
		case R.id.imageView_share_to_qzone:
			shareToQzone();
			break;
		// The root view also uses this listener, so a tap on any other area lands here and closes
		// the activity.
		default:
			finish();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.activity_invite_carrier, null, false);
		setContentView(view);
		view.setOnClickListener(this);
		
		findViewById(R.id.imageView_share_to_wechat).setOnClickListener(this);
		findViewById(R.id.imageView_share_to_tline).setOnClickListener(this);
		findViewById(R.id.imageView_share_to_qq).setOnClickListener(this);
		findViewById(R.id.imageView_share_to_qzone).setOnClickListener(this);
		
		shareTitle = getString(R.string.invite_title);
		shareSummary = getString(R.string.invite_summary);
		
		if (!FileUtils.fileExists(localImagePath)) {
			new Thread(new SavePhotoRunnable(this)).start();
		}
	}
}
