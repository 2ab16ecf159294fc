/*
 * Robolectric tests that drive the app's personal screens end to end against the test server:
 * carrier certification from the welcome screen, the personal tab and its links, feedback, profile
 * editing, password change, logout, and avatar and background photos. The helper start restores a
 * stored login, restarts the app and waits for the welcome splash to end, and personalTab goes on
 * from there to the main screen's personal tab. A gallery pick is faked by inserting a row into
 * MediaStore and writing a solid-colour PNG to the file path that row reports; the static picked
 * field holds that file. answer then returns the pick as the result of the activity the screen
 * started last. Each test checks the screens and also the user, feedback or file records the
 * server stored, and shows compares an image view's centre pixel with a colour.
 */
package com.renmevio.daishou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renmevio.daishou.activity.CarrierCertificateActivity;
import com.renmevio.daishou.activity.FeedbackActivity;
import com.renmevio.daishou.activity.InviteCarrierActivity;
import com.renmevio.daishou.activity.MainActivity;
import com.renmevio.daishou.activity.ModifyPasswordActivity;
import com.renmevio.daishou.activity.PublishActivity;
import com.renmevio.daishou.activity.UserActivity;
import com.renmevio.daishou.activity.UserPhotoActivity;
import com.renmevio.daishou.activity.WebBrowserActivity;
import com.renmevio.daishou.activity.WelcomeActivity;
import com.renmevio.daishou.api.ApiEndpoints;
import com.renmevio.daishou.model.UserInfo;
import com.renmevio.daishou.session.PasswordEncoder;
import com.renmevio.daishou.session.SettingsPrefs;
import com.renmevio.daishou.session.UserPrefs;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** J6 (carrier certification), J16 (personal tab), J17 (profile, password, logout), J18 (avatar and background). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalJobsTest extends AppTestSupport {

	/**
	 * Used both for the stored login and as the old password typed into the change-password form,
	 * so the password tests only pass while this is the account's current password.
	 */
	private static final String PASSWORD = "secret6";

	/** The app started for a stored login; returns the welcome screen once its splash ended. */
	private static WelcomeActivity start(String phone, boolean errands) throws Exception {
		storedLogin(phone, PASSWORD, errands);
		// The introduction setting is turned off before restartApp, so the restarted app reads it
		// as off.
		SettingsPrefs.setShowFeatureIntroduction(app(), false);
		restartApp();
		// The welcome screen is built only after isUserReady holds, so it starts with the stored
		// user already loaded.
		waitFor("user data", () -> app().isUserReady());
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The tips view is looked up once, before the wait, so the condition below polls this same
		// view.
		View tips = welcome.findViewById(R.id.layout_check_again);
		// A carrier (errands true) leaves the splash by finishing the welcome screen, which has
		// opened the main screen; any other user stays on it until layout_check_again becomes
		// visible.
		waitFor("splash end", () -> errands ? welcome.isFinishing() : tips.getVisibility() == View.VISIBLE);
		return welcome;
	}

	/** The personal tab of the main screen the welcome screen opened. */
	private static MainActivity personalTab(String phone) throws Exception {
		MainActivity main = next(start(phone, true), MainActivity.class);
		main.findViewById(R.id.textView_personal).performClick();
		// The personal tab counts as shown once textView_signature can be found, because
		// findViewById returns null until that layout is in the hierarchy.
		waitFor("personal tab", () -> main.findViewById(R.id.textView_signature) != null);
		return main;
	}


	/** Hands `result` to `to` as the answer to the intent `to` started last (a picker, the camera's crop). */
	private static void answer(Activity to, Intent result) {
		// getNextStartedActivity removes the intent from the started queue, so consecutive calls
		// answer the started activities in order: in the avatar test the first call answers the
		// picker and the second answers the crop started while the pick was handled.
		shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivity(), Activity.RESULT_OK, result);
		waitFor("result handled", () -> true);
	}

	/** Chooses "pick a photo" in the action sheet the screen shows. */
	private static void choosePhoto() {
		choose(R.string.chose_photo);
	}

	/**
	 * Finds the button by its visible text rather than by id; FIND_VIEWS_WITH_TEXT matches any
	 * view whose text contains the string, ignoring case, so the first match in traversal order is
	 * clicked, and get(0) throws if nothing matches.
	 */
	private static void choose(int button) {
		PopupWindow sheet = shadowOf(app()).getLatestPopupWindow();
		ArrayList<View> found = new ArrayList<View>();
		sheet.getContentView().findViewsWithText(found, app().getString(button), View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	/** The file of the last gallery pick. */
	private static File picked;

	/** A picture added to the device's media store; the gallery's answer when it is picked. */
	private static Intent galleryPick(String name, int color) throws Exception {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".png");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		// The insert returns the new content URI, and the DATA column queried next is the file
		// path the store assigned to it.
		Uri uri = app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Cursor row = app().getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		row.moveToFirst();
		File file = picked = new File(row.getString(0));
		row.close();
		// The parent folders are created because the path the store reported need not exist on
		// disk yet.
		file.getParentFile().mkdirs();
		// A 40 by 30 solid fill, so every pixel, including the centre that shows samples, has the
		// chosen colour.
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless and ignores the quality value, so the colour arrives unchanged on the
		// server and can be told apart there.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Only the content URI is returned as the intent's data, which is all the screen gets from
		// the pick.
		return new Intent().setData(uri);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void newUserCertifiesWithInfoAndThreePhotosThenWaitsForCheck() throws Exception {
		// errands false: the user is not a carrier yet, so the welcome screen stays open and
		// offers the certificate link.
		WelcomeActivity welcome = start("13760000001", false);
		welcome.findViewById(R.id.textView_certificate).performClick();
		// peek leaves the intent in the queue for next to consume; it is kept so the certificate
		// screen's result can be returned to the welcome screen under it at the end.
		Intent certIntent = shadowOf(welcome).peekNextStartedActivity();
		CarrierCertificateActivity cert = next(welcome, CarrierCertificateActivity.class);

		((EditText) cert.findViewById(R.id.editText_nickname)).setText("小六");
		((EditText) cert.findViewById(R.id.editText_email)).setText("six@mail.example");
		cert.findViewById(R.id.checkBox_user_protocol).performClick();
		cert.findViewById(R.id.textView_next).performClick();
		waitFor("photo step", () -> cert.findViewById(R.id.imageView_passport) != null);
		// Reaching the second step also changes the action bar title to upload_credentials.
		assertEquals(app().getString(R.string.upload_credentials), cert.getActionBar().getTitle());
		// a picked photo taken back with its ✕ stays on the device
		cert.findViewById(R.id.imageView_passport).performClick();
		choosePhoto();
		answer(cert, galleryPick("mine", Color.GREEN));
		cert.findViewById(R.id.imageView_delete_passport).performClick();
		// Removing the thumbnail with its delete button must leave the picked gallery file in
		// place.
		assertTrue(picked.exists());
		// Slot 0 (passport) gets red and both ID-card slots get blue, which lets the pixel check
		// below tell the passport upload apart from the others and from the green pick deleted
		// above.
		int[] slots = {R.id.imageView_passport, R.id.imageView_id_positive, R.id.imageView_id_negative};
		for (int i = 0; i < 3; i++) {
			cert.findViewById(slots[i]).performClick();
			choosePhoto();
			answer(cert, galleryPick("cert" + i, i == 0 ? Color.RED : Color.BLUE));
		}
		cert.findViewById(R.id.textView_next).performClick();
		// The screen finishes only after the photos are uploaded and the certificate is submitted.
		waitFor("certificate submitted", cert::isFinishing);

		String userId = server.userIdByPhone("13760000001");
		JSONObject user = server.user(userId);
		// errandsStatus goes from 0, as seen in the refusal test, to 1 once the certificate is
		// submitted.
		assertEquals(1, user.getInt("errandsStatus"));
		assertEquals("小六", user.getString("nickname"));
		assertEquals("six@mail.example", user.getString("email"));
		// The passport URL and the semicolon-joined ID-card list are joined into one string, so
		// three entries means 1 passport plus 2 ID-card photos.
		String photos = user.getString("passportPhoto") + ";" + user.getString("idCardPhotoList");
		assertEquals(3, photos.split(";").length);
		for (String url : photos.split(";")) {
			assertTrue(url, url.startsWith("http://images.example/trade_"));
			// The part of the URL after the image host is the key server.file uses to return the
			// stored bytes.
			assertNotNull(server.file(url.substring("http://images.example/".length())));
		}
		// the passport is the photo picked for the passport slot
		byte[] passport = server.file(user.getString("passportPhoto").substring("http://images.example/".length()));
		int pixel = BitmapFactory.decodeByteArray(passport, 0, passport.length).getPixel(0, 0);
		// Pure red has red 255 and blue 0, so this passes; the blue ID cards or the deleted green
		// pick would fail on red > 200.
		assertTrue(Color.red(pixel) > 200 && Color.blue(pixel) < 60);

		// Returns the certificate screen's own result code and intent to the welcome screen, as if
		// the screen had closed normally.
		shadowOf(welcome).receiveResult(certIntent, shadowOf(cert).getResultCode(), shadowOf(cert).getResultIntent());
		assertEquals(View.VISIBLE, welcome.findViewById(R.id.layout_wait_check).getVisibility());
		assertEquals(View.GONE, welcome.findViewById(R.id.layout_check_again).getVisibility());
	}

	@Test
	public void certificationRefusesMissingNicknameAndPhotos() throws Exception {
		WelcomeActivity welcome = start("13760000002", false);
		welcome.findViewById(R.id.textView_certificate).performClick();
		CarrierCertificateActivity cert = next(welcome, CarrierCertificateActivity.class);
		cert.findViewById(R.id.checkBox_user_protocol).performClick();
		cert.findViewById(R.id.textView_next).performClick();
		EditText nickname = (EditText) cert.findViewById(R.id.editText_nickname);
		// A missing nickname is reported as an error on the field itself, not as a toast.
		assertEquals(app().getString(R.string.nickname_empty_error_tips), String.valueOf(nickname.getError()));

		nickname.setText("小六");
		((EditText) cert.findViewById(R.id.editText_email)).setText("six@mail.example");
		cert.findViewById(R.id.textView_next).performClick();
		waitFor("photo step", () -> cert.findViewById(R.id.imageView_passport) != null);
		// With no photos chosen, Next only shows a toast, keeps the screen open and leaves the
		// server status at 0.
		cert.findViewById(R.id.textView_next).performClick();
		assertEquals(app().getString(R.string.please_upload_password), ShadowToast.getTextOfLatestToast());
		assertFalse(cert.isFinishing());
		assertEquals(0, server.user(server.userIdByPhone("13760000002")).getInt("errandsStatus"));

		// the session ended on the server: the upload token is refused and the loading ends
		int[] slots = {R.id.imageView_passport, R.id.imageView_id_positive, R.id.imageView_id_negative};
		for (int i = 0; i < 3; i++) {
			cert.findViewById(slots[i]).performClick();
			choosePhoto();
			answer(cert, galleryPick("refused" + i, Color.BLUE));
		}
		// Logging out through the API with the app's own token ends the session on the server
		// while the app still holds that token, so the next upload-token request is refused.
		post(ApiEndpoints.userLogout, null, app().getUserProfile().getToken());
		cert.findViewById(R.id.textView_next).performClick();
		waitFor("token refused", () -> app().getString(R.string.summit_certificate_failed).equals(ShadowToast.getTextOfLatestToast()));
		// The loading dialog shown for the submit must be dismissed again when the request fails.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, server.user(server.userIdByPhone("13760000002")).getInt("errandsStatus"));
	}

	@Test
	public void personalTabShowsProfileAndLeadsToInviteQqGroupAndWebsite() throws Exception {
		MainActivity main = personalTab("13760000003");
		UserInfo user = app().getUserProfile();
		assertEquals(user.getNickname(), text(main, R.id.textView_name));
		// Score and signature are formatted through string resources; with no signature set,
		// no_signature is put into signature_format.
		assertEquals(app().getString(R.string.score_format, user.getScore()), text(main, R.id.textView_score));
		assertEquals(app().getString(R.string.signature_format, app().getString(R.string.no_signature)),
				text(main, R.id.textView_signature));
		// no portrait yet: the bundled default avatar, named by its numeric id
		waitFor("default avatar", () -> shows((ImageView) main.findViewById(R.id.imageView_header), 0xFF90A4AE));

		boolean located = SettingsPrefs.isTripLocationEnabled(app());
		main.findViewById(R.id.checkBox_location).performClick();
		// The checkbox flips the stored trip-location setting immediately.
		assertEquals(!located, SettingsPrefs.isTripLocationEnabled(app()));
		main.findViewById(R.id.textView_publish).performClick();
		PublishActivity publish = next(main, PublishActivity.class);
		// The publish screen shows getting_location in the start-country field only when trip
		// location is on, so both states are checked against the flipped value.
		assertEquals(!located, app().getString(R.string.getting_location).equals(text(publish, R.id.textView_start_country)));

		main.findViewById(R.id.textView_invite_friends).performClick();
		InviteCarrierActivity invite = next(main, InviteCarrierActivity.class);
		// Cleared first so the wait below passes only on a request made by this click.
		IWXAPI.lastReq = null;
		invite.findViewById(R.id.imageView_share_to_wechat).performClick();
		waitFor("WeChat share", () -> IWXAPI.lastReq != null);
		// WXSceneSession sends the invitation to a chat, not to the timeline.
		assertEquals(SendMessageToWX.Req.WXSceneSession, IWXAPI.lastReq.scene);
		assertEquals(invite.getString(R.string.invite_title), IWXAPI.lastReq.message.title);
		invite.findViewById(R.id.imageView_share_to_qq).performClick();
		// The QQ share is checked right after the click, with no wait, through the summary of the
		// last share.
		assertEquals(invite.getString(R.string.invite_summary), Tencent.lastShare.getString("summary"));

		main.findViewById(R.id.textView_qq_group2).performClick();
		assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr"));

		main.findViewById(R.id.textView_offical_website).performClick();
		ActivityController<WebBrowserActivity> web = Robolectric.buildActivity(WebBrowserActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		// The page's WebView is added at run time as the first child of layout_web_container.
		WebView page = (WebView) ((android.view.ViewGroup) web.get().findViewById(R.id.layout_web_container)).getChildAt(0);
		assertEquals("http://website.example/", shadowOf(page).getLastLoadedUrl());
		web.pause().stop().destroy();
		// Pausing, stopping and destroying the browser screen must also destroy its WebView.
		assertTrue(shadowOf(page).wasDestroyCalled());
	}

	@Test
	public void feedbackIsStoredOnServerAndEmptyOneRefused() throws Exception {
		MainActivity main = personalTab("13760000004");
		main.findViewById(R.id.textView_feedback).performClick();
		FeedbackActivity feedback = next(main, FeedbackActivity.class);
		// String.valueOf turns a null record into "null", so the comparison works even if no
		// feedback was ever sent.
		JSONObject before = server.lastFeedback();
		// Menu item 0 sends the feedback; with empty content it only shows a toast and stores
		// nothing.
		shadowOf(feedback).clickMenuItem(0);
		assertEquals(app().getString(R.string.feedback_content_empty), ShadowToast.getTextOfLatestToast());
		assertEquals(String.valueOf(before), String.valueOf(server.lastFeedback()));

		((EditText) feedback.findViewById(R.id.editText_feedback_content)).setText("希望增加夜间模式");
		((EditText) feedback.findViewById(R.id.editText_contact)).setText("13760000004");
		shadowOf(feedback).clickMenuItem(0);
		waitFor("feedback sent", feedback::isFinishing);
		assertEquals("希望增加夜间模式", server.lastFeedback().getString("content"));
		// The server records the sender's user id with the feedback.
		assertEquals(server.userIdByPhone("13760000004"), server.lastFeedback().getString("userID"));
	}

	/** Opens the profile row's edit dialog, types the value and confirms it. */
	private static void editField(UserActivity profile, int row, String value) {
		profile.findViewById(row).performClick();
		// Waits until a dialog exists, since the click may open it only after queued work runs.
		waitFor("edit dialog", () -> ShadowDialog.getLatestDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(android.R.id.edit)).setText(value);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void editNicknameChangePasswordAndLogOut() throws Exception {
		MainActivity main = personalTab("13760000005");
		main.findViewById(R.id.imageView_edit).performClick();
		Intent profileIntent = shadowOf(main).peekNextStartedActivity();
		UserActivity profile = next(main, UserActivity.class);
		editField(profile, R.id.layout_nick_name, "新昵称六");
		// The row shows the new nickname only after the save completed, so the server check after
		// it is not racing the request.
		waitFor("nickname saved", () -> "新昵称六".equals(text(profile, R.id.textView_nick_name)));
		String userId = server.userIdByPhone("13760000005");
		assertEquals("新昵称六", server.user(userId).getString("nickname"));
		profile.finish();
		// The main screen reads the edited profile from the returned result and updates the name
		// on the personal tab.
		shadowOf(main).receiveResult(profileIntent, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
		assertEquals("新昵称六", text(main, R.id.textView_name));
		main.findViewById(R.id.imageView_edit).performClick();
		// Kept because the logout's result is returned to the main screen under this intent below.
		Intent againIntent = shadowOf(main).peekNextStartedActivity();
		UserActivity again = next(main, UserActivity.class);

		again.findViewById(R.id.textView_pwd).performClick();
		ModifyPasswordActivity password = next(again, ModifyPasswordActivity.class);
		((EditText) password.findViewById(R.id.editText_old_password)).setText(PASSWORD);
		((EditText) password.findViewById(R.id.editText_new_password)).setText("newsecret6");
		password.findViewById(R.id.textView_submit).performClick();
		waitFor("password changed", password::isFinishing);
		JSONObject login = new JSONObject().put("source", "3").put("openID", "13760000005")
				.put("password", PasswordEncoder.encode("newsecret6"));
		// Logging in with the new password (source "3", phone as openID, encoded like the app
		// does) returns code 200, proving the server stored it.
		assertEquals(200, post(ApiEndpoints.userLogin, login, null).getInt("code"));

		// Read before logout, so the call below can check that the server no longer accepts this
		// token.
		String token = app().getUserProfile().getToken();
		again.findViewById(R.id.textView_logout).performClick();
		WelcomeActivity welcome = next(again, WelcomeActivity.class);
		// 401 from chatIsRead with the old token shows the server ended the session.
		waitFor("token refused", () -> post(ApiEndpoints.chatIsRead, null, token).getInt("code") == 401);
		shadowOf(main).receiveResult(againIntent, shadowOf(again).getResultCode(),
				shadowOf(again).getResultIntent());
		// The logout result makes the main screen finish, leaving the welcome screen on its own.
		assertTrue(main.isFinishing());
		View loginForm = welcome.findViewById(R.id.layout_login);
		// Alpha above zero is also required, so a form that is visible but still fully transparent
		// does not count.
		waitFor("login form", () -> loginForm.getVisibility() == View.VISIBLE && loginForm.getAlpha() > 0);
		assertFalse(UserPrefs.checkLogin(0));
	}

	@Test
	public void emptyNicknameAndShortPasswordRefused() throws Exception {
		MainActivity main = personalTab("13760000006");
		// Tapping the header opens the same profile screen as the edit icon.
		main.findViewById(R.id.layout_person_header).performClick();
		UserActivity profile = next(main, UserActivity.class);
		String nickname = text(profile, R.id.textView_nick_name);
		editField(profile, R.id.layout_nick_name, "");
		waitFor("answer", () -> true);
		assertEquals(nickname, text(profile, R.id.textView_nick_name));
		String userId = server.userIdByPhone("13760000006");
		// optString gives "" for a missing nickname, so the server value is compared the same way
		// whether it is set or not.
		assertEquals(nickname, server.user(userId).optString("nickname"));

		profile.findViewById(R.id.textView_pwd).performClick();
		ModifyPasswordActivity password = next(profile, ModifyPasswordActivity.class);
		((EditText) password.findViewById(R.id.editText_old_password)).setText(PASSWORD);
		((EditText) password.findViewById(R.id.editText_new_password)).setText("12345");
		password.findViewById(R.id.textView_submit).performClick();
		// "12345" has five characters and is refused on the spot with new_password_less_tips, with
		// no request sent.
		assertEquals(app().getString(R.string.new_password_less_tips), ShadowToast.getTextOfLatestToast());
		assertFalse(password.isFinishing());
		JSONObject login = new JSONObject().put("source", "3").put("openID", "13760000006")
				.put("password", PasswordEncoder.encode(PASSWORD));
		// The old password still logs in, so the server password was not changed.
		assertEquals(200, post(ApiEndpoints.userLogin, login, null).getInt("code"));
	}

	@Test
	public void newAvatarAndBackgroundUploadAndShow() throws Exception {
		MainActivity main = personalTab("13760000007");
		main.findViewById(R.id.imageView_edit).performClick();
		Intent profileIntent = shadowOf(main).peekNextStartedActivity();
		UserActivity profile = next(main, UserActivity.class);
		profile.findViewById(R.id.layout_header).performClick();
		// Kept so the photo screen's result can be returned to the profile screen below.
		Intent photoIntent = shadowOf(profile).peekNextStartedActivity();
		UserPhotoActivity photos = next(profile, UserPhotoActivity.class);
		String userId = server.userIdByPhone("13760000007");

		// avatar: picked, cropped by the camera app, uploaded
		photos.findViewById(R.id.view_header).performClick();
		choosePhoto();
		answer(photos, galleryPick("avatar", Color.RED));
		Bitmap cropped = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.RED);
		// The second answer goes to the crop started after the pick: a 24 by 24 red bitmap in the
		// "data" extra, which the screen uploads as the avatar.
		answer(photos, new Intent().putExtra("data", cropped));
		waitFor("avatar shown", () -> shows((ImageView) photos.findViewById(R.id.view_header), Color.RED));
		String portrait = server.user(userId).getString("portrait");
		// The stored user info must hold the same portrait URL as the server.
		assertEquals(portrait, UserPrefs.loadUserInfo(app()).getPortrait());

		// background: picked and uploaded as it is
		photos.findViewById(R.id.imageView_background).performClick();
		choosePhoto();
		// Only one answer is needed here, because the background is uploaded as picked, with no
		// crop step.
		answer(photos, galleryPick("background", Color.GREEN));
		waitFor("background shown", () -> shows((ImageView) photos.findViewById(R.id.imageView_background), Color.GREEN));
		assertEquals(server.user(userId).getString("backgroundImage"), UserPrefs.loadUserInfo(app()).getBackgroundImage());

		photos.finish();
		// Results are returned with null data, so each screen above must reload the avatar by
		// itself.
		shadowOf(profile).receiveResult(photoIntent, shadowOf(photos).getResultCode(), null);
		waitFor("profile avatar", () -> shows((ImageView) profile.findViewById(R.id.imageView_header), Color.RED));
		profile.finish();
		shadowOf(main).receiveResult(profileIntent, shadowOf(profile).getResultCode(), null);
		waitFor("personal tab avatar", () -> shows((ImageView) main.findViewById(R.id.imageView_header), Color.RED));
	}

	/** A picture app whose pictures have no file path (cloud images). */
	public static class CloudPictures extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(columns);
			cursor.addRow(new Object[columns.length]);
			return cursor;
		}
		@Override public String getType(Uri uri) { return "image/jpeg"; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String where, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
	}

	@Test
	public void cloudPictureIsRefusedAndCameraPhotoReachesTheScreenRecreatedMeanwhile() throws Exception {
		MainActivity main = personalTab("13760000008");
		main.findViewById(R.id.imageView_edit).performClick();
		UserActivity profile = next(main, UserActivity.class);
		profile.findViewById(R.id.layout_header).performClick();
		ActivityController<UserPhotoActivity> screen = Robolectric.buildActivity(UserPhotoActivity.class,
				shadowOf(profile).getNextStartedActivity()).setup();
		UserPhotoActivity photos = screen.get();
		// Registered under the cloud.example authority before the pick, so the returned URI
		// resolves to this provider.
		Robolectric.setupContentProvider(CloudPictures.class, "cloud.example");
		photos.findViewById(R.id.imageView_background).performClick();
		choosePhoto();
		answer(photos, new Intent().setData(Uri.parse("content://cloud.example/1")));
		// A picture with no file path ends in the modify_failed toast.
		assertEquals(app().getString(R.string.modify_failed), ShadowToast.getTextOfLatestToast());

		installCamera();
		photos.findViewById(R.id.imageView_background).performClick();
		choose(R.string.take_picture);
		// The camera intent's EXTRA_OUTPUT URI is where the photo must be written; the test writes
		// the shot there itself.
		Uri output = shadowOf(photos).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.BLUE);
		FileOutputStream out = new FileOutputStream(output.getPath());
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The screen is recreated between starting the camera and receiving its result, so the
		// photo only shows if the recreated screen still finds the output file.
		UserPhotoActivity recreated = screen.recreate().get();
		// Request code 0 and null data: with EXTRA_OUTPUT the camera's answer carries no intent
		// data.
		shadowOf(recreated).callOnActivityResult(0, Activity.RESULT_OK, null);
		waitFor("background shown", () -> shows((ImageView) recreated.findViewById(R.id.imageView_background), Color.BLUE));
	}

	/** The image view shows a picture of about this colour (the server's copy, loaded back). */
	private static boolean shows(ImageView view, int color) {
		// Returns false while the view holds no BitmapDrawable, such as before the image has
		// loaded, so the waits that call this keep polling.
		if (!(view.getDrawable() instanceof BitmapDrawable)) {
			return false;
		}
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		// Only red and green are compared, by the sum of absolute differences: red (255,0) against
		// a centre of (250,5) gives 10 and matches, while against blue (0,0) it gives 255 and does
		// not.
		return Math.abs(Color.red(pixel) - Color.red(color)) + Math.abs(Color.green(pixel) - Color.green(color)) < 60;
	}
}
