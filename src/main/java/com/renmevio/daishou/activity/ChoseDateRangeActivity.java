/*
 * Shows a calendar in range-selection mode, so the user can pick a span of dates from today up to
 * five years ahead. Selection events go to DateRangeSelectionListener, and the up button closes
 * the screen.
 */
package com.renmevio.daishou.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.renmevio.daishou.R;
import com.squareup.timessquare.CalendarPickerView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ChoseDateRangeActivity extends BaseActivity {

    private CalendarPickerView calendarPicker;
    /**
     * startDate and endDate are never assigned in this class. Being package-visible, they can be
     * set and read by other classes in the package.
     */
    Date startDate;
    Date endDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupActionBar();

        setContentView(R.layout.activity_chose_date_range);

        calendarPicker = (CalendarPickerView) findViewById(R.id.calendarPickerView);
        Date today = Calendar.getInstance().getTime();
        Calendar nextYear = Calendar.getInstance();
        // Despite the variable name, the end of the selectable span is five years from now.
        nextYear.add(Calendar.YEAR, 5);
        calendarPicker.init(today, nextYear.getTime(), Locale.getDefault()).inMode(CalendarPickerView.SelectionMode.RANGE);
        calendarPicker.setOnDateSelectedListener(new DateRangeSelectionListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setIcon(R.drawable.empty_icon);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }
}
