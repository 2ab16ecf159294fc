package com.renmevio.daishou;

import android.view.View;

import com.renmevio.daishou.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): the stand-in server, then HdApplication (Robolectric creates it from the
 * manifest) and the launcher activity; the first screen is saved to target/start.png.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestSupport {

	@Test
	public void start() throws Exception {
		ActivityController<WelcomeActivity> launcher = Robolectric.buildActivity(WelcomeActivity.class).setup();
		waitFor("the first screen", () -> true);
		View screen = launcher.get().getWindow().getDecorView();
		System.out.println("first screen saved to " + screenshot(screen, "start").getAbsolutePath());
	}
}
