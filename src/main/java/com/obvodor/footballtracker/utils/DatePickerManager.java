package com.obvodor.footballtracker.utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.Calendar;

/**
 * Opens a date picker for a TextView and writes the chosen day into it in the long date form
 * (Utils.birthToStringMedium), which Utils.stringToMediumCalendarBirth reads back. Without
 * allowFuture (a birth date) no day after today can be chosen.
 */
public class DatePickerManager {

    private static final String TAG = DatePickerManager.class.getSimpleName();

    private final FragmentManager fragmentManager;
    private final TextView textView;
    private final boolean allowFuture;
    private Calendar calendar = Calendar.getInstance();

    public DatePickerManager(FragmentManager fragmentManager, TextView textView, boolean allowFuture) {
        this.fragmentManager = fragmentManager;
        this.textView = textView;
        this.allowFuture = allowFuture;
    }

    /**
     * The day the picker opens on; null keeps the previous one.
     */
    public void setCalendar(Calendar calendar) {
        if (calendar != null) {
            this.calendar = calendar;
        }
    }

    public void createDatePicker() {
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.manager = this;
        fragment.show(fragmentManager, TAG);
    }

    void onDateSet(int year, int month, int dayOfMonth) {
        Calendar chosen = Calendar.getInstance();
        chosen.clear();
        chosen.set(year, month, dayOfMonth);
        calendar = chosen;
        textView.setText(Utils.birthToStringMedium(chosen));
    }

    public static class DatePickerFragment extends DialogFragment {

        DatePickerManager manager;

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            if (manager == null) {
                // Recreated by the system without its manager: nothing to write the date to.
                setShowsDialog(false);
                dismissAllowingStateLoss();
                return super.onCreateDialog(savedInstanceState);
            }
            Calendar calendar = manager.calendar;
            DatePickerDialog dialog = new DatePickerDialog(requireContext(),
                    (view, year, month, dayOfMonth) -> manager.onDateSet(year, month, dayOfMonth),
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            if (!manager.allowFuture) {
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            }
            return dialog;
        }
    }
}
