/*
 * Checks TimeFormatter.formatRelativeTime at four offsets before a fixed 9:00 reference on the
 * first day of a month.
 */
package com.renmevio.daishou;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.renmevio.daishou.session.TimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** The relative times that the lists show beside orders, comments and chats. */
@RunWith(RobolectricTestRunner.class)
public class TimeFormatterTest {

	@Test
	public void showsMinutesHoursAndYesterdayAcrossTheStartOfAMonth() {
		Calendar now = Calendar.getInstance();
		now.set(2026, Calendar.MARCH, 1, 9, 0, 0);
		long t = now.getTimeInMillis();
		Context c = RuntimeEnvironment.getApplication();
		// 5 minutes back gives the now string and 25 minutes gives the minutes form, so the
		// cut-off lies between them.
		assertEquals(c.getString(R.string.now), TimeFormatter.formatRelativeTime(c, t - 5 * 60000L, t));
		assertEquals("25" + c.getString(R.string.minute_ago), TimeFormatter.formatRelativeTime(c, t - 25 * 60000L, t));
		assertEquals("3" + c.getString(R.string.hour_ago), TimeFormatter.formatRelativeTime(c, t - 3 * 3600000L, t));
		// 12 hours back is 21:00 on the previous month's last day, which must read as yesterday
		// rather than as 12 hours.
		assertEquals(c.getString(R.string.yesterday), TimeFormatter.formatRelativeTime(c, t - 12 * 3600000L, t));
	}
}
