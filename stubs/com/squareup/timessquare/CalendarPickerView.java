// Stand-in for timessquare's CalendarPickerView (and its OnDateSelectedListener) over the framework's CalendarView:
// a tap selects its day; in RANGE mode the first tap is the start and the second the end, and a tap after a full
// range or before the start starts anew.
package com.squareup.timessquare;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalendarPickerView extends CalendarView {
    public enum SelectionMode { SINGLE, RANGE }

    public interface OnDateSelectedListener {
        void onDateSelected(Date date);

        void onDateUnselected(Date date);
    }

    public class FluentInitializer {
        public FluentInitializer inMode(SelectionMode selectionMode) {
            mode = selectionMode;
            return this;
        }
    }

    SelectionMode mode = SelectionMode.SINGLE;
    final List<Date> selected = new ArrayList<Date>();
    OnDateSelectedListener listener;

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnDateChangeListener(new OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                Calendar day = Calendar.getInstance();
                day.clear();
                day.set(year, month, dayOfMonth);
                selectDate(day.getTime());
            }
        });
    }

    public FluentInitializer init(Date minDate, Date maxDate, Locale locale) {
        setMinDate(minDate.getTime());
        setMaxDate(maxDate.getTime());
        selected.clear();
        return new FluentInitializer();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) { this.listener = listener; }

    /** Selects date as a tap on it does. */
    public void selectDate(Date date) {
        if (mode == SelectionMode.SINGLE || selected.size() == 2 || (selected.size() == 1 && date.before(selected.get(0)))) {
            for (Date old : selected) {
                if (listener != null) listener.onDateUnselected(old);
            }
            selected.clear();
        }
        selected.add(date);
        if (listener != null) listener.onDateSelected(date);
    }
}
