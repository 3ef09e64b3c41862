/*
 * Dialog for choosing a month and year. It places a PickerViewPagerFragment in its container and
 * acts as that pager's DateInteractionListener. When a page reports a date, the month and year of
 * that date go to the MonthPickerInteractionListener and the dialog closes. Reset notifies the
 * listener and closes; cancel just closes without notifying anyone.
 */
package com.melvitra.amvautologg.dialogs.datepicker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.melvitra.amvautologg.R;
import com.melvitra.amvautologg.utils.DateUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * Dialog to pick a month: one page of months per year, from the start date's year to this year.
 */
public class MonthPicker extends DialogFragment implements DateUtil.DateInteractionListener {

    private boolean showDay;
    private Date startDate;
    private Date endDate;
    private DateUtil.MonthPickerInteractionListener monthPickerInteractionListener;

    public static MonthPicker newInstance(boolean showDay, Date startDate, Date endDate,
                                          DateUtil.MonthPickerInteractionListener monthPickerInteractionListener) {
        MonthPicker monthPicker = new MonthPicker();
        monthPicker.showDay = showDay;
        monthPicker.startDate = startDate;
        monthPicker.endDate = endDate;
        monthPicker.monthPickerInteractionListener = monthPickerInteractionListener;
        return monthPicker;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_month_picker, container, false);
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btn_reset).setOnClickListener(v -> {
            // The listener is told before dismiss, so it runs while the dialog is still attached.
            monthPickerInteractionListener.onResetSelected();
            dismiss();
        });
        // startDate and endDate are given to the pager as its initialDate and selectedDate, so
        // endDate decides which year page opens first.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.picker_container, PickerViewPagerFragment.newInstance(startDate, endDate, this))
                .commit();
        return view;
    }

    @Override
    public void onYearSelected(int year) {
    }

    @Override
    public void onDaySelected(int day) {
    }

    @Override
    public void onDateSelected(Date date) {
        // Calendar.MONTH counts from zero, so a date in March reports month 2 together with its
        // year.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        monthPickerInteractionListener.onMonthSelected(calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
        dismiss();
    }
}
