/*
 * Personal page: shows the nickname, score, signature and portrait from the HdApplication user
 * profile, plus the app version and channel. It holds a checkbox that stores the trip-location
 * setting CreateTripFragment reads before locating. Clicks open the profile editor, feedback, the
 * invite screen, a web page or a QQ group. The action bar is set up and the header bound in
 * onActivityCreated, and the header is bound again whenever the profile editor (request code 2)
 * returns.
 */
package com.renmevio.daishou.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.R;
import com.renmevio.daishou.activity.FeedbackActivity;
import com.renmevio.daishou.activity.InviteCarrierActivity;
import com.renmevio.daishou.activity.UserActivity;
import com.renmevio.daishou.activity.WebBrowserActivity;
import com.renmevio.daishou.log.ErrorLogger;
import com.renmevio.daishou.model.UserInfo;
import com.renmevio.daishou.session.ImageLoaderHelper;
import com.renmevio.daishou.session.SettingsPrefs;
import com.renmevio.daishou.session.UserPrefs;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonalFragment extends BaseLoadingFragment
		implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private CircleImageView headerImage;
	private TextView nameText, scoreText, signatureText, inviteFriendsText, qqGroupText
			, bindTaobaoText, versionText;

	private ImageView editImage;
	private CheckBox locationCheckBox;

	/**
	 * Reads the current profile from HdApplication on every call, so rebinding after the editor
	 * shows any change. An empty signature shows the no-signature text, and an empty portrait
	 * falls back to a fixed drawable URI for the image loader.
	 */
	private void bindUserInfo() {
		UserInfo userInfo = HdApplication.getInstance().getUserProfile();

		editImage.setVisibility(View.VISIBLE);
		nameText.setText(userInfo.getNickname());
		scoreText.setVisibility(View.VISIBLE);
		scoreText.setText(getString(R.string.score_format, userInfo.getScore()));
		String sign = userInfo.getSign();
		if (TextUtils.isEmpty(sign))
			sign = getString(R.string.no_signature);
		signatureText.setVisibility(View.VISIBLE);
		signatureText.setText(getString(R.string.signature_format, sign));
		String portrait = userInfo.getPortrait();
		if (TextUtils.isEmpty(portrait)) {
			portrait = "drawable://2130837693";
		}
		ImageLoaderHelper.getImageLoader(getActivity().getApplicationContext()
				).displayImage(portrait, headerImage);

		// The version line combines versionName with the BaiduMobAd_CHANNEL manifest meta-data
		// value, or an empty string when that key is absent. A NameNotFoundException is only
		// logged and leaves the version text unchanged.
		try {
			ApplicationInfo appInfo = getActivity().getPackageManager()
					.getApplicationInfo(getActivity().getPackageName(),
							PackageManager.GET_META_DATA);
			String channel = appInfo.metaData.getString("BaiduMobAd_CHANNEL", "");
			String version = getActivity().getPackageManager()
					.getPackageInfo(getActivity().getPackageName(), 0)
					.versionName;
			versionText.setText(getString(R.string.version_format, version, channel));
		} catch (PackageManager.NameNotFoundException e) {
			ErrorLogger.error(this, null, e);
		}
	}

	/**
	 * Opens the given address in WebBrowserActivity through the WEB_URL extra.
	 */
	private void openWebPage(String url) {
		Intent intent = new Intent(getActivity(), WebBrowserActivity.class);
		intent.putExtra("com.renmevio.daishou.extra.WEB_URL", url);
		startActivity(intent);
	}

	/**
	 * Only finds views and attaches listeners; profile values are filled in later by bindUserInfo.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_personal, container, false);
		headerImage = (CircleImageView) rootView.findViewById(R.id.imageView_header);
		nameText = (TextView) rootView.findViewById(R.id.textView_name);
		scoreText = (TextView) rootView.findViewById(R.id.textView_score);
		signatureText = (TextView) rootView.findViewById(R.id.textView_signature);
		editImage = (ImageView) rootView.findViewById(R.id.imageView_edit);
		editImage.setOnClickListener(this);
		View personHeaderLayout = rootView.findViewById(R.id.layout_person_header);
		personHeaderLayout.setOnClickListener(this);
		
		// The checkbox starts from the stored setting, and the listener is attached after
		// setChecked so this initial value is not written back.
		locationCheckBox = (CheckBox) rootView.findViewById(R.id.checkBox_location);
		locationCheckBox.setChecked(SettingsPrefs.isTripLocationEnabled(HdApplication.getInstance()));
		locationCheckBox.setOnCheckedChangeListener(this);
		inviteFriendsText = (TextView) rootView.findViewById(R.id.textView_invite_friends);
		inviteFriendsText.setOnClickListener(this);
		qqGroupText = (TextView) rootView.findViewById(R.id.textView_qq_group2);
		qqGroupText.setOnClickListener(this);
		versionText = (TextView) rootView.findViewById(R.id.textView_version);

		View feedbackText = rootView.findViewById(R.id.textView_feedback);
		feedbackText.setOnClickListener(this);
		rootView.findViewById(R.id.textView_offical_website).setOnClickListener(this);
		View bindTaobaoView = rootView.findViewById(R.id.layout_bind_taobao);
		bindTaobaoView.setOnClickListener(this);
		bindTaobaoText = (TextView) rootView.findViewById(R.id.textView_bind_taobao);

		return rootView;
	}

	/**
	 * Requires the host activity to be an AppCompatActivity, otherwise the cast throws.
	 */
	public void setupActionBar() {
		// Makes the fragment take part in the options menu, which leads to onCreateOptionsMenu
		// clearing the menu.
		setHasOptionsMenu(true);
		
		AppCompatActivity managerActivity = (AppCompatActivity) getActivity();
		ActionBar actionBar = managerActivity.getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(R.string.personal);
		actionBar.setDisplayShowCustomEnabled(false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 2 is the profile editor started from onClick. A "finish" extra set to true
		// closes the host activity; otherwise the header is bound again, since the profile may
		// have changed there.
		if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			// data can be null on RESULT_OK; the activity then stays open and the header is
			// rebound.
			if (data != null) {
				boolean finish = data.getBooleanExtra("finish", false);
				if (finish) {
					getActivity().finish();
				}
			}
		}
		// Runs for any result code, a cancel included, so the header is rebound whenever the
		// editor returns. It is skipped only when finish() above has started closing the activity.
		if (requestCode == 2 && !getActivity().isFinishing()) {
			bindUserInfo();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Removes menu items added before this call, so this page shows none of them.
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Asks the system to open a QQ group link built from key. When startActivity throws, for
	 * example because no installed app handles the URI, it shows the not-installed tip and returns
	 * false; otherwise it returns true.
	 */
	public boolean openQqGroup(String key) {
		boolean flag = true;
		Intent intent = new Intent();
		intent.setData(Uri.parse(
				"mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
						+ key));
		try {
			startActivity(intent);
		} catch (Exception e) {
			flag = false;
			Toast.makeText(HdApplication.getInstance(), R.string.qq_not_install_tips, Toast.LENGTH_SHORT).show();
		}
		return flag;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// bindUserInfo writes to the views created in onCreateView(), so it runs here rather than earlier.
		setupActionBar();
		bindUserInfo();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Stores the new state at once; CreateTripFragment reads it in onCreateView to decide
		// whether to locate automatically.
		SettingsPrefs.setTripLocationEnabled(HdApplication.getInstance(), isChecked);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.textView_offical_website:
				openWebPage("http://website.example/");
				break;
			case R.id.textView_qq_group2:
				openQqGroup("6fQA9DRlqcBRrPC_xKutiCvcke3QZmUt");
				break;
			case R.id.textView_invite_friends:
				// Continues only when checkLogin returns true.
				if (UserPrefs.checkLogin(R.string.please_login)) {
					Intent actIntent = new Intent(getActivity(), InviteCarrierActivity.class);
					startActivity(actIntent);
					// The invite screen opens with the dialog_in enter animation and no exit
					// animation.
					getActivity().overridePendingTransition(R.anim.dialog_in, 0);
				}
				break;
			case R.id.textView_feedback:
				Intent intent = new Intent(getActivity(), FeedbackActivity.class);
				startActivity(intent);
				break;
			case R.id.layout_person_header:
			case R.id.imageView_edit:
				// Both the header and the edit icon open the profile editor with request code 2,
				// which is handled in onActivityResult.
				intent = new Intent(getActivity().getApplicationContext(), UserActivity.class);
				startActivityForResult(intent, 2);
				break;
			default:
				break;
		}
	}
}
