package com.renmevio.daishou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.renmevio.daishou.activity.MainActivity;
import com.renmevio.daishou.activity.WelcomeActivity;

import com.renmevio.daishou.api.ApiEndpoints;
import com.renmevio.daishou.model.UserInfo;
import com.renmevio.daishou.session.PasswordEncoder;
import com.renmevio.daishou.session.SettingsPrefs;
import com.renmevio.daishou.session.UserPrefs;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Base of the app's tests: the stand-in server on this machine, reached through the JVM's proxy
 * settings as the app's own code reaches it, and helpers to wait for its answers.
 */
public abstract class AppTestSupport {

	protected static StubServer server;

	@BeforeClass
	public static void startServer() {
		if (server == null) {
			server = StubServer.start(0);
		}
		// Each Robolectric sandbox has its own server: point the proxy at this one.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	protected static HdApplication app() {
		return (HdApplication) RuntimeEnvironment.getApplication();
	}

	/** Starts the app's process again, as Android does after it was ended: the session comes anew. */
	protected static void restartApp() {
		app().userSession = null;
		app().userReady = false;
		app().onCreate();
	}

	/** The app's start for a user logged in earlier: the splash, then the main screen it opens. */
	protected static MainActivity startMain() {
		SettingsPrefs.setShowFeatureIntroduction(app(), false);
		restartApp();
		waitFor("user data", () -> app().isUserReady());
		final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitFor("main screen", () -> shadowOf(welcome).peekNextStartedActivity() != null);
		return next(welcome, MainActivity.class);
	}

	/** Builds the screen that `from` started last, with the app's own intent. */
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** A camera app on the device, so that the app's ACTION_IMAGE_CAPTURE finds one. */
	protected static void installCamera() {
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "camera.example";
		camera.activityInfo.name = "camera.example.Camera";
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Runs the main looper until the condition holds; fails after 15 s. */
	protected static void waitFor(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(what, e);
		}
		fail("timed out waiting for " + what);
	}

	/** POSTs a JSON body to the server as the app does; token may be null. */
	protected static JSONObject post(String url, JSONObject body, String token) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		if (token != null) {
			c.setRequestProperty("token", token);
		}
		OutputStream out = c.getOutputStream();
		out.write((body == null ? "" : body.toString()).getBytes("UTF-8"));
		out.close();
		InputStream in = c.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) {
			bytes.write(buf, 0, n);
		}
		return new JSONObject(bytes.toString("UTF-8"));
	}

	/**
	 * A user the server knows, logged in earlier: created on the server, logged in there, and
	 * stored in UserPrefs as the app stores a login. The app's session is not touched.
	 */
	protected static UserInfo storedLogin(String phone, String password, boolean errands) throws Exception {
		server.createUser(phone, PasswordEncoder.encode(password), errands);
		JSONObject body = new JSONObject().put("source", "3").put("openID", phone)
				.put("password", PasswordEncoder.encode(password));
		JSONObject answer = post(ApiEndpoints.userLogin, body, null);
		UserInfo user = new UserInfo(answer.getJSONObject("data"));
		UserPrefs.saveUserInfo(app(), user);
		return user;
	}

	/** Draws the view into target/NAME.png. */
	protected static File screenshot(View view, String name) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File("target", name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
