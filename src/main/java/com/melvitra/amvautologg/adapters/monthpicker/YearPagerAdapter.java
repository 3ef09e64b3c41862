/*
 * Pages through the years from initialDate's year up to the present year, one
 * MonthInYearPickerFragment per page. The constructor builds yearList in ascending order. getItem
 * creates each page with a selected month only when its year matches selectedDate, and tells the
 * page whether it is first or last. Created pages are tracked in fragments until destroyItem drops
 * them, so selectDate can push a new selection into the pages still alive.
 */
package com.melvitra.amvautologg.adapters.monthpicker;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.common.collect.Lists;
import com.melvitra.amvautologg.dialogs.datepicker.MonthInYearPickerFragment;
import com.melvitra.amvautologg.dialogs.datepicker.PickerViewPagerFragment;
import com.melvitra.amvautologg.utils.DateUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class YearPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Integer> yearList;
    private final List<MonthInYearPickerFragment> fragments;

    private PickerViewPagerFragment.ArrowInteractionListener arrowInteractionListener;
    private DateUtil.DateInteractionListener dateInteractionListener;

    private Date initialDate;

    private Date selectedDate;

    public YearPagerAdapter(FragmentManager fm, Date initialDate, Date currentDate, PickerViewPagerFragment.ArrowInteractionListener arrowInteractionListener) {
        super(fm);
        this.arrowInteractionListener = arrowInteractionListener;
        this.selectedDate = currentDate;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int maxYear = calendar.get(Calendar.YEAR);
        // The loop yields maxYear-(diffYears-1) through maxYear in ascending order; for example,
        // diffYears 3 in year Y gives [Y-2, Y-1, Y].
        int diffYears = DateUtil.getNumberOfYears(initialDate, new Date());
        yearList = Lists.newArrayListWithExpectedSize(diffYears);
        for (int year = diffYears - 1; year >= 0; year--){
            yearList.add(maxYear - year);
        }

        // The size is only a capacity hint, and the list grows as pages are created.
        fragments = Lists.newArrayListWithExpectedSize(12);
        this.initialDate = initialDate;
    }

    public void setDateInteractionListener(DateUtil.DateInteractionListener dateInteractionListener) {
        this.dateInteractionListener = dateInteractionListener;
    }

    public void selectDate(Date selectedDate) {
        this.selectedDate = selectedDate;
        // Each live page compares its own year with the selected year. The matching page gets the
        // selected month, and every other page gets -1 so an old highlight is cleared.
        for (MonthInYearPickerFragment fragment : fragments) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(this.selectedDate);
            if (fragment.getCalendar().get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
                fragment.selectMonth(calendar.get(Calendar.MONTH));
            } else {
                fragment.selectMonth(-1);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        int yearValue = yearList.get(position);
        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.setTime(this.selectedDate);
        int currentSelectedMonth = -1;
        if (yearValue == dateCalendar.get(Calendar.YEAR)) {
            currentSelectedMonth = dateCalendar.get(Calendar.MONTH);
        }
        // The page date keeps the selected date's month and day but takes this page's year.
        Calendar yearCalendar = Calendar.getInstance();
        yearCalendar.setTime(this.selectedDate);
        yearCalendar.set(Calendar.YEAR, yearValue);
        MonthInYearPickerFragment fragment = MonthInYearPickerFragment.newInstance(yearCalendar.getTime(), currentSelectedMonth, position == 0, position == getCount() - 1, initialDate, arrowInteractionListener, dateInteractionListener);
        // Recorded so that selectDate can reach the page later; destroyItem removes it again.
        fragments.add(fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by equality, so fragments holds only pages the pager has not destroyed.
        fragments.remove(object);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return yearList.size();
    }

    /**
     * Returns the index of the date's year in yearList. If the year is not listed, the loop runs
     * to the end and returns yearList.size().
     */
    public int getPosition(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int position = 0;
        for (Integer year : yearList) {
            // year is unboxed here, so the comparison is by value and not by reference.
            if (year == calendar.get(Calendar.YEAR)) {
                break;
            }
            position ++;
        }
        return position;
    }
}
