/*
 * One page of the month picker, showing a single year: a year header with previous and next arrows
 * above a three-column grid of months. The year comes from the date given to newInstance and is
 * kept in calendar. Arrow taps go to the enclosing pager's ArrowInteractionListener. A month tap
 * becomes a Date for the first day of that month in this page's year and is passed to the
 * DateInteractionListener. selectMonth can change the highlighted month either before or after the
 * view exists.
 */
package com.melvitra.amvautologg.dialogs.datepicker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvitra.amvautologg.R;
import com.melvitra.amvautologg.adapters.monthpicker.MonthPickerAdapter;
import com.melvitra.amvautologg.adapters.monthpicker.viewholder.YearViewHolder;
import com.melvitra.amvautologg.utils.DateUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * One year page of the month picker: the year between two arrows above a grid of its twelve months.
 */
public class MonthInYearPickerFragment extends Fragment {

    /**
     * Holds this page's year; only the YEAR field is read for display, and getCalendar hands out
     * copies, so callers cannot move it.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * Highlighted month, applied to the adapter when it is built and on each selectMonth call.
     */
    private int selectedMonth;
    private boolean isFirstPage;
    private boolean isLastPage;
    private Date initialDate;
    private PickerViewPagerFragment.ArrowInteractionListener arrowInteractionListener;
    private DateUtil.DateInteractionListener dateInteractionListener;
    private MonthPickerAdapter adapter;

    public static MonthInYearPickerFragment newInstance(Date yearDate, int selectedMonth, boolean isFirstPage, boolean isLastPage,
                                                        Date initialDate,
                                                        PickerViewPagerFragment.ArrowInteractionListener arrowInteractionListener,
                                                        DateUtil.DateInteractionListener dateInteractionListener) {
        MonthInYearPickerFragment fragment = new MonthInYearPickerFragment();
        fragment.calendar.setTime(yearDate);
        fragment.selectedMonth = selectedMonth;
        fragment.isFirstPage = isFirstPage;
        fragment.isLastPage = isLastPage;
        fragment.initialDate = initialDate;
        fragment.arrowInteractionListener = arrowInteractionListener;
        fragment.dateInteractionListener = dateInteractionListener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_month_in_year_picker, container, false);
        // Renders the year header through the shared year view holder; the page keeps no reference
        // to it.
        new YearViewHolder(view, null).setYear(calendar.get(Calendar.YEAR), true);
        View previous = view.findViewById(R.id.btn_previous_year);
        // INVISIBLE keeps the arrow's space, so the header does not shift between the first,
        // middle and last pages.
        previous.setVisibility(isFirstPage ? View.INVISIBLE : View.VISIBLE);
        previous.setOnClickListener(v -> arrowInteractionListener.onPreviousClicked());
        View next = view.findViewById(R.id.btn_next_year);
        next.setVisibility(isLastPage ? View.INVISIBLE : View.VISIBLE);
        next.setOnClickListener(v -> arrowInteractionListener.onNextClicked());

        // this year's page starts from today, so that the months after it are disabled
        boolean isThisYear = calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        // Only onDaySelected acts here; it receives the tapped month, and the year and date
        // callbacks from the grid are ignored.
        adapter = new MonthPickerAdapter(new DateUtil.DateInteractionListener() {
            @Override
            public void onYearSelected(int year) {
            }

            @Override
            public void onDaySelected(int month) {
                // A copy, so the page's own calendar keeps its original day and month.
                Calendar selected = getCalendar();
                // The day is set to 1 before the month so that a page date late in a month cannot
                // roll over: for example, 31 January with MONTH set to February would resolve to
                // early March under the lenient Calendar.
                selected.set(Calendar.DAY_OF_MONTH, 1);
                selected.set(Calendar.MONTH, month);
                dateInteractionListener.onDateSelected(selected.getTime());
            }

            @Override
            public void onDateSelected(Date date) {
            }
        }, isThisYear ? new Date() : calendar.getTime(), initialDate);
        // Applies a month chosen before the view existed.
        adapter.selectMonth(selectedMonth);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_months);
        // Three columns, so the twelve months fill four rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter);
        return view;
    }

    public Calendar getCalendar() {
        // Returns a clone, so callers may change its fields without altering this page's year.
        return (Calendar) calendar.clone();
    }

    public void selectMonth(int month) {
        selectedMonth = month;
        // Before onCreateView the adapter is null; the month is kept in selectedMonth and applied
        // when the adapter is built.
        if (adapter != null) {
            adapter.selectMonth(month);
        }
    }
}
