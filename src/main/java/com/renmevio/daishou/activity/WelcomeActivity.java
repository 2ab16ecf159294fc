/*
 * Entry screen that runs in this order: a splash task, then either the intro pager, the login and
 * register form, or a certification status panel for a user who is already logged in. One form
 * serves both login and register. The first tap on the inactive button switches mode with a 300 ms
 * animation, and a second tap validates the input and sends the request. Requests go through
 * RequestManager, and results come back through separate listener classes that receive this
 * activity. handleLoginState then sends errand users to MainActivity and shows the certification
 * tips or the waiting-for-review panel to everyone else.
 */
package com.renmevio.daishou.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.R;
import com.renmevio.daishou.adapter.ImagePagerAdapter;
import com.renmevio.daishou.api.ApiEndpoints;
import com.renmevio.daishou.log.ErrorLogger;
import com.renmevio.daishou.net.RequestManager;
import com.renmevio.daishou.model.UserInfo;
import com.renmevio.daishou.session.PasswordEncoder;
import com.renmevio.daishou.session.ResponseUtils;
import com.renmevio.daishou.session.SettingsPrefs;
import com.renmevio.daishou.session.UserPrefs;
import com.viewpagerindicator.CirclePageIndicator;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

	private int mode = 0; // 0-login 1-register
	/**
	 * Height in pixels that the security-code row grows to in register mode, computed in onCreate.
	 */
	private int slideDistance = 0;
	private EditText accountInput;
	private EditText passwordInput;
	private EditText securityCodeInput;
	private TextView findPasswordButton;
	TextView getCodeButton;
	TextView loginButton;
	TextView registerButton;
	View loginLayout;
	View securityCodeLayout;
	/**
	 * The login and register button animators run between these two values, in opposite
	 * directions.
	 */
	int shownOffset = 0;
	int hiddenOffset = 0;
	/**
	 * Seconds left before the code can be requested again; startCountdown sets it to 20.
	 */
	int countdown;
	/**
	 * Stays false until checkLoginStatus runs, and onKeyDown swallows the back key while it is
	 * false.
	 */
	private boolean autoLoginChecking = false;

	private void showIntroPages() {
		final View layoutPager = findViewById(R.id.layout_viewPager);
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_welcome);
		int[] images = new int[] { R.drawable.image_welcome1_daishou,
				R.drawable.image_welcome2_daishou,
				R.drawable.image_welcome3_daishou,
				R.drawable.image_welcome4_daishou };
		ImagePagerAdapter adapter = new ImagePagerAdapter(images);
		viewPager.setAdapter(adapter);

		CirclePageIndicator pageIndicator = (CirclePageIndicator) findViewById(R.id.circlePageIndicator_welcome);
		pageIndicator.setViewPager(viewPager);

		pageIndicator
				.setOnPageChangeListener(new WelcomePageChangeListener(this,
						viewPager, layoutPager));

		// The intro is marked as seen before it is shown, so later launches skip it even if this
		// one is left midway.
		SettingsPrefs.setShowFeatureIntroduction(getApplicationContext(), false);

		ObjectAnimator reveal = ObjectAnimator.ofFloat(layoutPager, View.ALPHA,
				0f, 1f);
		reveal.setDuration(300);
		reveal.start();
	}

	private void showCertificateTips(int errandsStatus) {
		View checkAgainLayout = findViewById(R.id.layout_check_again);
		TextView tips = (TextView) checkAgainLayout
				.findViewById(R.id.textView_tips);
		// Status 0 shows the not-certified text; any other value, such as 3, shows the
		// certification-failed text.
		if (errandsStatus == 0) {
			tips.setText(R.string.not_certificate_tips);
		} else {
			tips.setText(R.string.certificate_failed_tips);
		}

		View certificateButton = checkAgainLayout
				.findViewById(R.id.textView_certificate);
		certificateButton.setOnClickListener(this);

		ObjectAnimator reveal = ObjectAnimator.ofFloat(checkAgainLayout,
				View.ALPHA, 0f, 1f);
		reveal.setDuration(300);
		reveal.addListener(new CertificateTipsRevealListener(this,
				checkAgainLayout));
		reveal.start();
	}

	/**
	 * With the flag true, only a non-empty account and a non-empty password are required. With it
	 * false, the password also needs at least 6 characters and a security code must be entered.
	 * For example, register with password "abc12" gives the too-short toast. Each failure shows
	 * one toast and returns false.
	 */
	private boolean validateInput(boolean useWeChat) {
		if (TextUtils.isEmpty(accountInput.getText().toString())) {
			Toast.makeText(getApplicationContext(),
					R.string.please_input_correct_phone_number,
					Toast.LENGTH_SHORT).show();
		} else {
			String password = passwordInput.getText().toString();
			if (TextUtils.isEmpty(password)) {
				Toast.makeText(getApplicationContext(),
						R.string.password_empty_tips, Toast.LENGTH_SHORT)
						.show();
			} else if (useWeChat) {
				return true;
			} else {
				if (password.length() < 6) {
					Toast.makeText(getApplicationContext(),
							R.string.password_less_tips, Toast.LENGTH_SHORT)
							.show();
				} else if (TextUtils.isEmpty(securityCodeInput.getText()
						.toString())) {
					Toast.makeText(getApplicationContext(),
							R.string.security_code_empty, Toast.LENGTH_SHORT)
							.show();
				} else {
					return true;
				}
			}
		}

		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 matches the certification screen started from onClick. Alpha is set to 1
		// directly because no reveal animation runs here.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			View checkAgainLayout = findViewById(R.id.layout_check_again);
			checkAgainLayout.setVisibility(View.GONE);

			View waitCheckLayout = findViewById(R.id.layout_wait_check);
			waitCheckLayout.setAlpha(1);
			waitCheckLayout.setVisibility(View.VISIBLE);
		}
	}

	final void handleLoginState(boolean isSuccess) {
		loginLayout.setVisibility(View.GONE);

		UserInfo userInfo = HdApplication.getInstance().getUserProfile();
		// Push registration happens only after a fresh login, not when checkLoginStatus resumes a
		// saved session.
		if (isSuccess) {
			com.xiaomi.mipush.sdk.MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
		}
		if (userInfo.isErrands()) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		} else {
			// Statuses other than 0, 1 and 3 show nothing, and the login layout is already hidden
			// at that point.
			switch (userInfo.getErrandsStatus()) {
			case 0: // not certified
			case 3: // certification failed
				showCertificateTips(userInfo.getErrandsStatus());
				break;
			case 1: // waiting for review
				showWaitCheck();
				break;
			}
		}
	}

	final void fetchUserInfo() {
		if (UserPrefs.checkLogin(0)) {

			UserInfo userInfo = HdApplication.getInstance().getUserProfile();
			if (!userInfo.isErrands()) {
				// future.get() blocks the calling thread until Volley delivers the response. Any
				// failure, including a missing data field, is logged and leaves the saved user
				// info unchanged.
				RequestFuture<JSONObject> future = RequestFuture.newFuture();
				JsonObjectRequest request = new JsonObjectRequest(
						Request.Method.POST, ApiEndpoints.daishouUserErrandsStatus,
						(JSONObject) null, future, future);
				RequestManager.getInstance(getApplicationContext())
						.addRequest(request, true, false);
				try {
					JSONObject response = future.get();
					if (ResponseUtils.isResponseOk(response)) {
						JSONObject data = response.getJSONObject("data");
						int errandsStatus = data.getInt("errandsStatus");
						boolean isErrands = data.getBoolean("isErrands");

						userInfo.setErrandsStatus(errandsStatus);
						userInfo.setErrands(isErrands);
						UserPrefs.saveUserInfo(getApplicationContext(),
								userInfo);
					}
				} catch (Exception e) {
					ErrorLogger.log(this, null, e);
				}
			}
		}
	}

	final void checkLoginStatus() {
		autoLoginChecking = true;
		// The intro takes priority, then a saved login, then the login form.
		if (SettingsPrefs.isShowFeatureIntroduction(getApplicationContext())) {
			showIntroPages();
		} else if (UserPrefs.checkLogin(0)) {
			loginLayout.setVisibility(View.GONE);
			handleLoginState(false);
		} else {
			showLoginLayout();
		}
	}

	private void showLoginLayout() {
		ObjectAnimator reveal = ObjectAnimator.ofFloat(loginLayout,
				View.ALPHA, 0f, 1f);
		reveal.setDuration(300);
		reveal.addListener(new ShowOnAnimationStartListener(this));
		reveal.start();
	}

	private void switchToRegister() {
		AnimatorSet set = new AnimatorSet();

		// Three animators run together for 300 ms: the security-code row grows from 0 to
		// slideDistance while the two buttons swap between their offsets. switchToLogin runs the
		// same steps in reverse.
		ValueAnimator heightAnimator = ValueAnimator.ofInt(0, slideDistance);
		heightAnimator.addUpdateListener(new SecurityCodeExpandUpdater(this));

		ValueAnimator loginAnimator = ValueAnimator.ofInt(hiddenOffset,
				shownOffset);
		loginAnimator
				.addUpdateListener(new LoginButtonShrinkUpdater(this));

		ValueAnimator registerAnimator = ValueAnimator.ofInt(shownOffset,
				hiddenOffset);
		registerAnimator
				.addUpdateListener(new RegisterButtonExpandUpdater(
						this));

		set.playTogether(heightAnimator, registerAnimator, loginAnimator);
		set.setDuration(300);
		set.start();

		// INVISIBLE rather than GONE keeps the find-password button's space, so the layout does
		// not shift.
		findPasswordButton.setVisibility(View.INVISIBLE);
	}

	private void switchToLogin() {
		AnimatorSet set = new AnimatorSet();

		ValueAnimator heightAnimator = ValueAnimator.ofInt(slideDistance, 0);
		heightAnimator
				.addUpdateListener(new SecurityCodeShrinkUpdater(this));

		ValueAnimator loginAnimator = ValueAnimator.ofInt(shownOffset,
				hiddenOffset);
		loginAnimator
				.addUpdateListener(new LoginButtonExpandUpdater(this));

		ValueAnimator registerAnimator = ValueAnimator.ofInt(hiddenOffset,
				shownOffset);
		registerAnimator
				.addUpdateListener(new RegisterButtonShrinkUpdater(
						this));

		set.playTogether(heightAnimator, loginAnimator, registerAnimator);
		set.setDuration(300);
		set.start();

		findPasswordButton.setVisibility(View.VISIBLE);
	}

	private void register() {
		// Every exception before the request is queued hides the loading dialog here, because no
		// listener will be called to hide it.
		showLoading();
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("phone", accountInput.getText().toString());
			jsonObject
					.put("vcode", securityCodeInput.getText().toString());
			jsonObject.put("password", PasswordEncoder.encode(passwordInput
					.getText().toString()));
			JsonObjectRequest registerRequest = new JsonObjectRequest(
					Request.Method.POST, ApiEndpoints.userRegister, jsonObject,
					new WelcomeRegisterListener(this),
					new WelcomeRegisterErrorListener(this));
			RequestManager.getInstance(getApplicationContext()).addRequest(
					registerRequest, false, false);
		} catch (Exception e) {
			ErrorLogger.log(this, null, e);
			Toast.makeText(getApplicationContext(), R.string.register_failed,
					Toast.LENGTH_SHORT).show();
			hideLoading();
		}
	}

	private void loginWithOpenId() {
		try {
			showLoading();
			JSONObject jsonObject = new JSONObject();
			// The source is sent as the string "3", and the account field is sent under "openID".
			jsonObject.put("source", String.valueOf(3));
			jsonObject.put("openID", accountInput.getText().toString());
			jsonObject.put("password", PasswordEncoder.encode(passwordInput
					.getText().toString()));
			JsonObjectRequest loginRequest = new JsonObjectRequest(
					Request.Method.POST, ApiEndpoints.userLogin, jsonObject,
					new WelcomeLoginListener(this),
					new WelcomeLoginErrorListener(this));
			RequestManager.getInstance(getApplicationContext()).addRequest(
					loginRequest, false, false);
		} catch (Exception e) {
			ErrorLogger.log(this, null, e);
			Toast.makeText(getApplicationContext(), R.string.login_falied,
					Toast.LENGTH_SHORT).show();
			hideLoading();
		}
	}

	private void showWaitCheck() {
		View waitCheckLayout = findViewById(R.id.layout_wait_check);
		ObjectAnimator reveal = ObjectAnimator.ofFloat(waitCheckLayout,
				View.ALPHA, 0f, 1f);
		reveal.setDuration(300);
		reveal.addListener(new WaitCheckRevealListener(this,
				waitCheckLayout));
		reveal.start();
	}

	private void requestSecurityCode() {
		if (TextUtils.isEmpty(accountInput.getText().toString())) {
			Toast.makeText(getApplicationContext(),
					R.string.please_input_correct_phone_number,
					Toast.LENGTH_SHORT).show();
		} else {
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("phone", accountInput.getText().toString());
				JsonObjectRequest codeRequest = new JsonObjectRequest(
						Request.Method.POST,
						ApiEndpoints.userVerificationCode, jsonObject,
						new SecurityCodeSuccessListener(this),
						new WelcomeSecurityCodeErrorListener(this));
				RequestManager.getInstance(getApplicationContext())
						.addRequest(codeRequest, false, false);
			} catch (JSONException e) {
				ErrorLogger.log(this, null, e);
				Toast.makeText(getApplicationContext(),
						R.string.get_security_code_failed, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	private void startCountdown() {
		getCodeButton.setEnabled(false);
		// The button is disabled for 20 seconds; the first tick runs one second later on the
		// button's handler.
		countdown = 20;
		getCodeButton.setText(getString(R.string.get_code_again_format,
				countdown));

		getCodeButton.postDelayed(new CodeCountdownTask(this), 1000L);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		loginLayout = findViewById(R.id.layout_login);
		loginLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new WelcomeLayoutListener(this));
		securityCodeLayout = findViewById(R.id.layout_security_code);
		accountInput = (EditText) findViewById(R.id.editText_account);
		passwordInput = (EditText) findViewById(R.id.editText_password);
		securityCodeInput = (EditText) findViewById(R.id.editText_security_code);
		getCodeButton = (TextView) findViewById(R.id.textView_get_code);
		getCodeButton.setOnClickListener(this);
		loginButton = (TextView) findViewById(R.id.textView_login);
		loginButton.setOnClickListener(this);
		registerButton = (TextView) findViewById(R.id.textView_register);
		registerButton.setOnClickListener(this);
		findPasswordButton = (TextView) findViewById(R.id.textView_find_password);
		findPasswordButton.setOnClickListener(this);

		// Converts 40 dp to pixels with rounding. For example, density 2.0 gives 80.5, which is
		// truncated to 80, and density 1.5 gives 60.5, which becomes 60.
		slideDistance = (int) (getResources().getDisplayMetrics().density * 40 + 0.5f);

		// The splash task starts only after all views are looked up and listeners are attached.
		new Thread(new SplashWaitTask(this)).start();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The countdown starts right after the request call, whether or not a request was sent.
		case R.id.textView_get_code:
			requestSecurityCode();
			startCountdown();
			break;
		case R.id.textView_login:
			// In login mode a tap submits; from register mode the first tap only switches the
			// mode.
			if (mode == 0) {
				if (validateInput(true)) {
					loginWithOpenId();
				}
			} else {
				mode = 0;
				switchToLogin();
			}
			break;
		case R.id.textView_register:
			if (mode == 1) {
				if (validateInput(false)) {
					register();
				}
			} else {
				mode = 1;
				switchToRegister();
			}
			break;
		case R.id.textView_certificate:
			startActivityForResult(new Intent(this,
					CarrierCertificateActivity.class), 0);
			break;
		case R.id.textView_find_password:
			startActivity(new Intent(this, ForgotPasswordActivity.class));
			break;
		}
	}

	@Override
	protected boolean usesLoadingOverlay() {
		return false;
	}

	@Override
	protected boolean usesEmptyView() {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && !autoLoginChecking) {
			return true;// 不执行父类点击事件
		}
		return super.onKeyDown(keyCode, event);// 继续执行父类其他点击事件
	}
}
