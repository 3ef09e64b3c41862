/*
 * Renders one cell of a month grid as a short month name and reports taps on it to a
 * DateUtil.DateInteractionListener. The constructor binds the views and stores the current month.
 * setMonthText then sets the month shown and its resting text color, which is primary for the
 * current month and dark grey otherwise. setSelected(false) and a tap both rely on those values,
 * and a month of -1 marks an empty cell with no text.
 */
package com.melvitra.amvautologg.adapters.monthpicker.viewholder;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvitra.amvautologg.R;
import com.melvitra.amvautologg.utils.DateUtil;

import java.util.Calendar;

public class MonthViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_text)
    protected TextView textView;
    @BindView(R.id.root)
    protected View rootView;

    private DateUtil.DateInteractionListener dateInteractionListener;
    private int month;
    /**
     * Resting text color chosen by setMonthText, so setSelected(false) returns a highlighted
     * current-month cell to primary rather than grey.
     */
    private int color;
    /**
     * Month index that setMonthText compares against to decide which cell gets the primary color.
     */
    private int curMonth;

    public MonthViewHolder(final View itemView, final DateUtil.DateInteractionListener dateInteractionListener
            , final int curMonth) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.dateInteractionListener = dateInteractionListener;
        this.curMonth = curMonth;
        color = ContextCompat.getColor(itemView.getContext(), R.color.darkGray);
    }

    public void setMonthText(int monthNumber) {
        Calendar calendar = Calendar.getInstance();
        // The day is set to 1 before the month so a late day cannot roll the date forward, e.g. on
        // the 31st setting April would otherwise land on May 1.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, monthNumber);
        // A value of -1 marks a blank cell: the text is cleared and the stored month becomes -1,
        // and the color is left as it was.
        if (monthNumber == -1) {
            textView.setText(null);
            month = -1;
        } else {
            this.month = monthNumber;
            textView.setText(DateUtil.getFormatMonthShort().format(calendar.getTime()));
            if (monthNumber == curMonth)
                color = ContextCompat.getColor(itemView.getContext(), R.color.colorPrimary);
            else color = ContextCompat.getColor(itemView.getContext(), R.color.darkGray);
            textView.setTextColor(color);
        }
    }

    @OnClick(R.id.root)
    protected void onClickedRootView() {
        try {
            setSelected(true);
            if (dateInteractionListener != null) {
                // The month stored by setMonthText is passed on through onDaySelected.
                dateInteractionListener.onDaySelected(month);
            }
        } catch (final Exception err) {
            err.printStackTrace();
        }
    }

    public void setSelected(boolean isSelected) {
        if (isSelected) {
            rootView.setBackgroundResource(R.drawable.oval_fill_blue_border_none);
            textView.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.white));
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            rootView.setBackground(null);
            textView.setTextColor(color);
            textView.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * This does not change the stored color, so a later setSelected(false) restores the color from
     * setMonthText rather than the grey set here.
     */
    public void disable(boolean isDisable) {
        rootView.setBackground(null);
        textView.setTextColor(ContextCompat.getColor(itemView.getContext(),
                isDisable ? R.color.lightGray : R.color.darkGray));
        rootView.setClickable(!isDisable);
    }
}
