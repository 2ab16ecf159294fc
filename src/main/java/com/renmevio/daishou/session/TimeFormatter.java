package com.renmevio.daishou.session;

import android.content.Context;

import com.renmevio.daishou.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class TimeFormatter {

    /**
     * SimpleDateFormat keeps internal state, so this shared instance must not be used by two
     * threads at once.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());

    /**
     * Format a relative time, like: 12分钟前, 3小时前, 昨天，05-24
     * @param context Context
     * @param targetTime The time to format
     * @param now The time present
     */
    public static String formatRelativeTime(Context context, long targetTime, long now) {

        // A "same day" match needs the same day of month and less than 24 hours apart. A
        // targetTime later than now gives a negative difference, which shows as now.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(now);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        Calendar calTarget = Calendar.getInstance();
        calTarget.setTimeInMillis(targetTime);
        cal.add(Calendar.DAY_OF_MONTH, -1);

        //Same day
        if (calTarget.get(Calendar.DAY_OF_MONTH) == day && now - targetTime < 24 * 60 * 60 * 1000L) {
            // Up to and including 10 minutes ago shows the "now" string.
            if (now - targetTime <= 10 * 60 * 1000L) {
                return context.getString(R.string.now);
            } else if (now - targetTime < 1 * 60 * 60 * 1000L) {
                // Minutes are truncated. Example: 25 min 59 s gives 25.
                return (now - targetTime) / (60 * 1000L) + context.getString(R.string.minute_ago);
            } else {
                // Hours are truncated. Example: 3 h 50 min gives 3.
                return (now - targetTime) / (60 * 60 * 1000L) + context.getString(R.string.hour_ago);
            }
        } else if (calTarget.get(Calendar.DAY_OF_MONTH) == cal.get(Calendar.DAY_OF_MONTH) && now - targetTime < 48 * 60 * 60 * 1000L) {
            return context.getString(R.string.yesterday);
        } else {
            //May be a day before yesterday or even earlier.
            return dateFormat.format(new Date(targetTime));
        }
    }
}
