/*
 * Drives a twelve-item month list for one year and disables months that may not be picked. The
 * constructor turns currentDate and initialMaxDate into month bounds, and each bound is kept only
 * when the years line up. onBindViewHolder disables months outside those bounds and highlights
 * selectedMonth. selectedMonth changes through selectMonth or through a tap reported by each
 * holder's listener, and a tap is also forwarded to the outer listener.
 */
package com.melvitra.amvautologg.adapters.monthpicker;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvitra.amvautologg.R;
import com.melvitra.amvautologg.adapters.monthpicker.viewholder.MonthViewHolder;
import com.melvitra.amvautologg.utils.DateUtil;

import java.util.Calendar;
import java.util.Date;

public class MonthPickerAdapter extends RecyclerView.Adapter {

    private int curMonth;
    private int firstMonth;
    /**
     * -1 means no month is highlighted, and curMonth and firstMonth use -1 to mean no bound.
     */
    private int selectedMonth = -1;

    private DateUtil.DateInteractionListener dateInteractionListener;

    public MonthPickerAdapter(DateUtil.DateInteractionListener dateInteractionListener, Date currentDate, Date initialMaxDate) {
        this.dateInteractionListener = dateInteractionListener;

        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTime(currentDate);
        int currentYear = currentCalendar.get(Calendar.YEAR);
        int actualYear = Calendar.getInstance().get(Calendar.YEAR);

        // The upper bound applies only when currentDate lies in the present calendar year. For
        // example, currentDate in March of this year gives curMonth 2, so April to December are
        // disabled.
        if (currentYear == actualYear) {
            curMonth = currentCalendar.get(Calendar.MONTH);
        } else {
            curMonth = -1;
        }

        Calendar firstCalendar = Calendar.getInstance();
        firstCalendar.setTime(initialMaxDate);
        int firstYear = firstCalendar.get(Calendar.YEAR);

        // When initialMaxDate lies in the same year as currentDate, months up to and including its
        // month are disabled. For example, a May date gives firstMonth 4, which disables January
        // to May.
        if (currentYear == firstYear) {
            firstMonth = firstCalendar.get(Calendar.MONTH);
        } else {
            firstMonth = -1;
        }
    }

    public void selectMonth(int monthSelectedPos) {
        selectedMonth = monthSelectedPos;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MonthViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viewholder_month, viewGroup, false), new DateUtil.DateInteractionListener() {
            @Override
            public void onDateSelected(Date date) {

            }

            @Override
            public void onYearSelected(int selectedYearPosition) {

            }

            @Override
            public void onDaySelected(int selectedDayPosition) {

                // The holder reports its tapped position through onDaySelected. Storing it and
                // redrawing clears the highlight on the previously selected month.
                selectedMonth = selectedDayPosition;
                notifyDataSetChanged();

                if (dateInteractionListener != null) {
                    dateInteractionListener.onDaySelected(selectedDayPosition);
                }
            }
        }, curMonth);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof MonthViewHolder) {
            MonthViewHolder monthViewHolder = ((MonthViewHolder) viewHolder);

            monthViewHolder.setMonthText(i);

            // i is the 0-based month, matching Calendar.MONTH (0 is January). A value of -1
            // switches off either bound, and disabled months skip the selection mark.
            if ((curMonth != -1 && i > curMonth) || (firstMonth != -1 && i <= firstMonth)) {
                monthViewHolder.disable(true);
            } else {
                monthViewHolder.disable(false);
                monthViewHolder.setSelected(i == selectedMonth);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Always twelve items, one for each Calendar.MONTH value from 0 to 11.
        return 12;
    }
}
