/*
 * Drives WelcomeActivity's splash, intro pager, login and register forms, plus
 * ForgotPasswordActivity. Results are checked through layout visibility, toasts, the server's
 * accounts and the next started activity. Each test opens the screen through launch(), which holds
 * app().userReady false during setup; loginForm() also switches the intro off so the splash leads
 * to the login form. Animations and countdowns advance only through animate(), which moves the
 * main looper's clock in fixed steps. Accounts come from createUser or from registering, and SMS
 * codes are read back from the server.
 */
package com.renmevio.daishou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renmevio.daishou.activity.ForgotPasswordActivity;
import com.renmevio.daishou.activity.MainActivity;
import com.renmevio.daishou.activity.WelcomeActivity;
import com.renmevio.daishou.api.ApiEndpoints;
import com.renmevio.daishou.session.PasswordEncoder;
import com.renmevio.daishou.session.SettingsPrefs;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J2 (splash and intro), J3 (register), J4 (log in), J5 (forgot password). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WelcomeJobsTest extends AppTestSupport {

	/**
	 * Moves the main looper's clock forward by ms and runs the messages and animation frames that
	 * fall due in that span.
	 */
	private static void animate(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * The splash waits for the user data: held here until the first layout pass is done, as on a
	 * device (a JVM's first Robolectric setup can outlast the 1 s splash).
	 */
	private static WelcomeActivity launch() {
		app().userReady = false;
		WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		app().userReady = true;
		return a;
	}

	/** A later launch: the intro was seen, the login form comes after the splash. */
	private static WelcomeActivity loginForm() {
		SettingsPrefs.setShowFeatureIntroduction(app(), false);
		final WelcomeActivity a = launch();
		waitFor("login form", () -> a.findViewById(R.id.layout_login).getVisibility() == View.VISIBLE);
		// 400 ms lets the form's show animation end before the test clicks on it.
		animate(400);
		return a;
	}

	private static void type(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Presses at 90% of the width, moves left by 8% of the width every 30 ms in ten moves, then
	 * lifts at 330 ms at 10% of the width; on a 1000 px pager that is 900, 820 … 100. The 400 ms
	 * idle then lets the page settle.
	 */
	private static void swipeLeft(View v) {
		long t = SystemClock.uptimeMillis();
		float y = v.getHeight() / 2f, x = v.getWidth() * 0.9f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x - i * v.getWidth() * 0.08f, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, x - v.getWidth() * 0.8f, y, 0));
		animate(400);
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void firstLaunchShowsIntroPagesAndSwipingPastTheLastShowsLogin() throws Exception {
		final WelcomeActivity a = launch();
		final ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager_welcome);
		// The pager gets its adapter only once the splash has moved on, so the test waits for it.
		waitFor("intro pages", () -> pager.getAdapter() != null);
		animate(400);
		View intro = a.findViewById(R.id.layout_viewPager);
		assertEquals(1f, intro.getAlpha(), 0.01f);
		// Four pages: each of the first three swipes advances one page while login stays gone, and
		// the swipe from the last page (index 3) shows login and removes the intro.
		assertEquals(4, pager.getAdapter().getCount());
		for (int page = 1; page <= 3; page++) {
			swipeLeft(pager);
			assertEquals(page, pager.getCurrentItem());
			assertEquals(View.GONE, a.findViewById(R.id.layout_login).getVisibility());
		}
		swipeLeft(pager);
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_login).getVisibility());
		assertEquals(View.GONE, intro.getVisibility());

		// the intro shows once: the next launch goes from the splash to the login form
		final WelcomeActivity again = launch();
		waitFor("login form", () -> again.findViewById(R.id.layout_login).getVisibility() == View.VISIBLE);
		// No adapter on the second launch shows the intro was skipped, not just passed through.
		assertNull(((ViewPager) again.findViewById(R.id.viewPager_welcome)).getAdapter());
	}

	@Test
	public void registerWithSmsCodeLogsInAndShowsCertificationPrompt() throws Exception {
		final WelcomeActivity a = loginForm();
		final String phone = "13710000001";
		a.findViewById(R.id.textView_register).performClick();
		animate(400);
		// Register mode opens the security-code row; a positive height after the 400 ms animation
		// shows that it expanded.
		assertTrue(a.findViewById(R.id.layout_security_code).getHeight() > 0);
		type(a, R.id.editText_account, phone);
		TextView getCode = (TextView) a.findViewById(R.id.textView_get_code);
		getCode.performClick();
		waitFor("code sent", () -> a.getString(R.string.security_code_have_send).equals(toast()));
		assertFalse(getCode.isEnabled());
		// Once the code is sent, the button is disabled and shows the countdown text formatted
		// with 20.
		assertEquals(a.getString(R.string.get_code_again_format, 20), getCode.getText().toString());

		type(a, R.id.editText_password, "secret3");
		type(a, R.id.editText_security_code, server.smsCode(phone));
		a.findViewById(R.id.textView_register).performClick();
		final View prompt = a.findViewById(R.id.layout_check_again);
		// Registering logs the new user in; the user is not yet certified, so the prompt shows
		// with the not-certified tip.
		waitFor("certification prompt", () -> prompt.getVisibility() == View.VISIBLE);
		assertEquals(a.getString(R.string.not_certificate_tips),
				((TextView) prompt.findViewById(R.id.textView_tips)).getText().toString());
		assertEquals(phone, app().getUserProfile().getPhone());
		// A direct login with the phone as openID and the encoded password must answer code 200,
		// showing the account was created with that password.
		JSONObject login = new JSONObject().put("source", "3").put("openID", phone)
				.put("password", PasswordEncoder.encode("secret3"));
		assertEquals(200, post(ApiEndpoints.userLogin, login, null).getInt("code"));

		// 21 one-second steps outlast the 20-second countdown, after which the button is enabled
		// again with its first label.
		for (int s = 0; s <= 20; s++) {
			animate(1000);
		}
		assertTrue(getCode.isEnabled());
		assertEquals(a.getString(R.string.get_security_code), getCode.getText().toString());
	}

	@Test
	public void errandsUserLogsInToMainScreen() throws Exception {
		server.createUser("13710000002", PasswordEncoder.encode("secret4"), true);
		final WelcomeActivity a = loginForm();
		type(a, R.id.editText_account, "13710000002");
		type(a, R.id.editText_password, "secret4");
		a.findViewById(R.id.textView_login).performClick();
		// A good login finishes the welcome screen and starts MainActivity.
		waitFor("main screen", () -> a.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void restartAsksServerForCertificationStateAndShowsWaitCheck() throws Exception {
		String token = storedLogin("13710000003", "secret5", false).getToken();
		post(ApiEndpoints.daishouUserBecomeErrands, new JSONObject().put("nickname", "小王")
				.put("passportPhoto", "p.jpg").put("idCardPhotoList", "i.jpg"), token);
		// onCreate runs again on the same application, so the start reads the stored login anew
		// and picks up the server's state after the become-errands request.
		app().onCreate();
		SettingsPrefs.setShowFeatureIntroduction(app(), false);
		final WelcomeActivity a = launch();
		waitFor("wait check", () -> a.findViewById(R.id.layout_wait_check).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.layout_login).getVisibility());
		assertEquals(1, app().getUserProfile().getErrandsStatus());
	}

	@Test
	public void loginAndRegisterRefuseBadInput() throws Exception {
		server.createUser("13710000004", PasswordEncoder.encode("secret6"), true);
		final WelcomeActivity a = loginForm();
		type(a, R.id.editText_password, "secret6");
		// With no account entered, the login is refused at once with a toast; the toast is checked
		// without waiting, so no request is involved.
		a.findViewById(R.id.textView_login).performClick();
		assertEquals(a.getString(R.string.please_input_correct_phone_number), toast());

		type(a, R.id.editText_account, "13710000004");
		type(a, R.id.editText_password, "wrong66");
		a.findViewById(R.id.textView_login).performClick();
		// A wrong password reaches the server, and the server's message becomes the toast while
		// the activity stays open.
		waitFor("server message", () -> "账号或密码错误".equals(toast()));
		assertFalse(a.isFinishing());

		a.findViewById(R.id.textView_register).performClick();
		type(a, R.id.editText_password, "12345");
		// The first register click switches to register mode; the second, with a five-character
		// password, is refused at once as too short.
		a.findViewById(R.id.textView_register).performClick();
		assertEquals(a.getString(R.string.password_less_tips), toast());
	}

	@Test
	public void forgotPasswordResetsAndTheNewPasswordLogsIn() throws Exception {
		final String phone = "13710000005";
		server.createUser(phone, PasswordEncoder.encode("oldpass"), true);
		final WelcomeActivity a = loginForm();
		a.findViewById(R.id.textView_find_password).performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		final ForgotPasswordActivity f = Robolectric.buildActivity(ForgotPasswordActivity.class, intent).setup().get();
		type(f, R.id.editText_account, phone);
		f.findViewById(R.id.textView_get_code).performClick();
		waitFor("code sent", () -> f.getString(R.string.security_code_have_send).equals(toast()));
		type(f, R.id.editText_security_code, server.smsCode(phone));
		type(f, R.id.editText_password, "newpass");
		f.findViewById(R.id.textView_login).performClick();
		// Resetting finishes ForgotPasswordActivity with a toast saying the new password can now
		// be used.
		waitFor("reset", () -> f.isFinishing());
		assertEquals(f.getString(R.string.can_login_with_new_password), toast());

		type(a, R.id.editText_account, phone);
		type(a, R.id.editText_password, "newpass");
		a.findViewById(R.id.textView_login).performClick();
		waitFor("main screen", () -> a.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
