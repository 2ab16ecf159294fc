/*
 * Checks what the application does when its process starts and when its daily alarm fires, using
 * the test server and Robolectric shadows. The logged-in tests store a login with storedLogin, may
 * change the user on the server with post, then call restartApp. They wait on isUserReady before
 * asserting, because the user data arrives asynchronously. The last test fires the scheduled alarm
 * by hand.
 */
package com.renmevio.daishou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.renmevio.daishou.api.ApiEndpoints;
import com.renmevio.daishou.model.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** J1 (process start) and J20 (daily refresh). */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest extends AppTestSupport {

	@Test
	public void loggedOutStartFillsSessionFromStoredProfile() {
		// Without storedLogin, isUserReady is already true with no wait, and the session already
		// holds a UserInfo.
		assertTrue(app().isUserReady());
		assertNotNull(app().getUserSession().getUserInfo());
	}

	@Test
	public void loggedInStartLoadsUserTracksLocationRegistersPushAndSetsAlarm() throws Exception {
		final UserInfo stored = storedLogin("13900000001", "secret1", true);
		// The nickname is changed on the server before the restart, so the profile matching it
		// proves the start loaded the user from the server.
		post(ApiEndpoints.userUpdate, new JSONObject().put("nickname", "服务器上的名字"), stored.getToken());
		restartApp();
		waitFor("user data", () -> app().isUserReady());
		assertEquals(stored.getUserId(), app().getUserSession().getUserInfo().getUserId());
		assertEquals("服务器上的名字", app().getUserProfile().getNickname());

		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(31.23);
		location.setLongitude(121.47);
		location.setTime(System.currentTimeMillis());
		// A network fix fed to the LocationManager shadow starts tracking; the server's user
		// record must then gain a track object whose lat matches 31.23 within 0.001.
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(location);
		waitFor("tracked location", () -> server.user(stored.getUserId()).has("track"));
		assertEquals(31.23, server.user(stored.getUserId()).getJSONObject("track").getDouble("lat"), 0.001);
		waitFor("push reg id", () -> !server.user(stored.getUserId()).isNull("regId"));

		ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
		// Exactly one scheduled alarm is expected after the logged-in start.
		assertEquals(1, alarms.getScheduledAlarms().size());
	}

	@Test
	public void dailyAlarmReloadsUserData() throws Exception {
		storedLogin("13900000002", "secret2", true);
		restartApp();
		waitFor("user data", () -> app().isUserReady());
		post(ApiEndpoints.userUpdate, new JSONObject().put("nickname", "新名字"), app().getUserProfile().getToken());

		ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
		// Robolectric never fires alarms itself, so the alarm's PendingIntent is sent directly;
		// the new nickname shows up only if that alarm reloads the user.
		alarms.getNextScheduledAlarm().operation.send();
		waitFor("reloaded nickname", () -> "新名字".equals(app().getUserProfile().getNickname()));
	}
}
