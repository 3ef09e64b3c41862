/*
 * Pager of year pages for the month picker. It builds a YearPagerAdapter from the two dates and
 * wires that adapter's arrow callbacks to step the pager one page back or forward. It also passes
 * the date listener on to the adapter. The pager opens at the page the adapter gives for
 * selectedDate.
 */
package com.melvitra.amvautologg.dialogs.datepicker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.melvitra.amvautologg.R;
import com.melvitra.amvautologg.adapters.monthpicker.YearPagerAdapter;
import com.melvitra.amvautologg.utils.DateUtil;
import com.melvitra.amvautologg.widgets.NonSwipeableViewPager;

import java.util.Date;

/**
 * Holds the year pages of the month picker; the arrows of a page move to the year before or after.
 */
public class PickerViewPagerFragment extends Fragment {

    /**
     * Callbacks a year page uses to ask the pager to move; the pager alone changes the current
     * page.
     */
    public interface ArrowInteractionListener {
        void onPreviousClicked();

        void onNextClicked();
    }

    private Date initialDate;
    private Date selectedDate;
    private DateUtil.DateInteractionListener dateInteractionListener;

    public static PickerViewPagerFragment newInstance(Date initialDate, Date selectedDate,
                                                      DateUtil.DateInteractionListener dateInteractionListener) {
        PickerViewPagerFragment fragment = new PickerViewPagerFragment();
        fragment.initialDate = initialDate;
        fragment.selectedDate = selectedDate;
        fragment.dateInteractionListener = dateInteractionListener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_picker_view_pager, container, false);
        // Final so that the anonymous arrow listener below can capture it.
        final NonSwipeableViewPager viewPager = view.findViewById(R.id.view_pager);
        YearPagerAdapter adapter = new YearPagerAdapter(getChildFragmentManager(), initialDate, selectedDate,
                new ArrowInteractionListener() {
                    @Override
                    public void onPreviousClicked() {
                        // Steps one page back from the current one, so repeated taps walk back
                        // year by year.
                        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                    }

                    @Override
                    public void onNextClicked() {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    }
                });
        // Set before the adapter is attached, so the listener is in place when its pages are
        // created.
        adapter.setDateInteractionListener(dateInteractionListener);
        viewPager.setAdapter(adapter);
        // Must follow setAdapter, because without an adapter the pager has no pages to move to.
        viewPager.setCurrentItem(adapter.getPosition(selectedDate));
        return view;
    }
}
