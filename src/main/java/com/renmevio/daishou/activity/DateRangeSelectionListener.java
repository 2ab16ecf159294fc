/*
 * Builds a date range from two taps on a calendar picker and returns both ends as
 * epoch-millisecond extras.
 */
package com.renmevio.daishou.activity;

import android.app.Activity;
import android.content.Intent;

import com.squareup.timessquare.CalendarPickerView;

import java.util.Date;

class DateRangeSelectionListener implements CalendarPickerView.OnDateSelectedListener {
    final ChoseDateRangeActivity activity;

    DateRangeSelectionListener(ChoseDateRangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(Date date) {
        // A first tap, or a tap earlier than the current start, sets the start. For example,
        // picking the 10th and then the 5th moves the start to the 5th and waits for another tap.
        if (activity.startDate == null || date.before(activity.startDate)) {
            activity.startDate = date;

        } else {
            // A tap on or after the start ends the range, so tapping the start date again gives a
            // one-day range.
            activity.endDate = date;

            Intent dateData = new Intent();
            dateData.putExtra("com.renmevio.daishou.extra.START_DATE", activity.startDate.getTime());
            dateData.putExtra("com.renmevio.daishou.extra.BACK_DATE", activity.endDate.getTime());

            activity.setResult(Activity.RESULT_OK, dateData);
            activity.finish();
        }
    }

    @Override
    public void onDateUnselected(Date date) {
        // Do nothing.
    }
}
