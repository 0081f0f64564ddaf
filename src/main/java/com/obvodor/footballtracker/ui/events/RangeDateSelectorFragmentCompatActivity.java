/*
 * Lets the user pick a date range on a calendar and returns it to the caller as two medium-format
 * date strings. The caller must pass a RANGE_DATE string array with at least two entries, which
 * preselect the range inside a window from ten years back to one year ahead. If the calendar
 * rejects that preselection, the range falls back to today through seven days later. Choosing the
 * accept item reads the selection, sets RESULT_OK under the same extra key and finishes.
 */
package com.obvodor.footballtracker.ui.events;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.Utils;
import com.squareup.timessquare.CalendarPickerView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RangeDateSelectorFragmentCompatActivity extends BaseCompatActivity {

    @BindView(R.id.calendar_view)
    CalendarPickerView calendar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both window bounds are relative to now: one year ahead and ten years back.
        Calendar maxDate = Calendar.getInstance();
        maxDate.add(Calendar.YEAR, 1);
        Calendar minDate = Calendar.getInstance();
        minDate.add(Calendar.YEAR, -10);

        Intent intent = this.getIntent();

        String[] rangeDateString = intent.getStringArrayExtra("com.obvodor.footballtracker.RANGE_DATE");
        Date startDate = Utils.stringToMediumDate(rangeDateString[0]).getTime();
        Date endDate = Utils.stringToMediumDate(rangeDateString[1]).getTime();

        // CalendarPickerView throws IllegalArgumentException for selected dates outside the
        // window, for example a start date eleven years ago, so that case falls through to the
        // default range.
        try {
            calendar.init(minDate.getTime(), maxDate.getTime())
                    .inMode(CalendarPickerView.SelectionMode.RANGE)
                    .withSelectedDates(Arrays.asList(startDate, endDate));
        } catch (IllegalArgumentException e) {
            Calendar startDateCalendar = Calendar.getInstance();

            Calendar endDateCalendar = Calendar.getInstance();
            endDateCalendar.add(Calendar.DATE, 7);

            calendar.init(minDate.getTime(), maxDate.getTime())
                    .inMode(CalendarPickerView.SelectionMode.RANGE)
                    .withSelectedDates(Arrays.asList(startDateCalendar.getTime(), endDateCalendar.getTime()));
        }
    }

    private void setDateTimeMatch() {
        List<Date> dates = calendar.getSelectedDates();

        // In range mode the selection lists every day in the range, so the first and last entries
        // are its ends; with a single day selected, both strings are the same date.
        String[] rangeDate = {Utils.dateToStringMedium(dates.get(0)), Utils.dateToStringMedium(dates.get(dates.size()-1))};

        Intent returnIntent = new Intent();
        returnIntent.putExtra("com.obvodor.footballtracker.RANGE_DATE", rangeDate);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_calendar_range_fragment;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.calendar_selector, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_accept) {
            setDateTimeMatch();
        }

        // True is returned whether or not the item was accept, after super has handled other
        // items.
        super.onOptionsItemSelected(item);
        return true;
    }

}
