/*
 * Displays one year in a picker list and forwards taps on it to the listener's onYearSelected.
 * setYear stores the year and styles the text by whether it is selected: primary color, bold and
 * the larger picker size, or dark grey, normal weight and the regular size.
 */
package com.melvitra.amvautologg.adapters.monthpicker.viewholder;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvitra.amvautologg.R;
import com.melvitra.amvautologg.utils.DateUtil;

public class YearViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_year)
    protected TextView tvYear;

    private DateUtil.DateInteractionListener dateInteractionListener;
    private int year;
    private boolean selected;

    public YearViewHolder(final View itemView, final DateUtil.DateInteractionListener dateInteractionListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.dateInteractionListener = dateInteractionListener;
    }

    public void setYear(final int year, final boolean selected) {
        this.year = year;
        this.selected = selected;
        tvYear.setText(String.valueOf(year));
        tvYear.setTextColor(ContextCompat.getColor(tvYear.getContext(),
                selected ? R.color.colorPrimary : R.color.darkGray));
        // Deriving from the current typeface keeps its family and only switches the style, which
        // also undoes bold left over from a recycled holder.
        tvYear.setTypeface(Typeface.create(tvYear.getTypeface(), selected ? Typeface.BOLD : Typeface.NORMAL));
        // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX to
        // avoid scaling it a second time.
        tvYear.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvYear.getContext().getResources()
                .getDimension(selected ? R.dimen.picker_text_size_selected : R.dimen.picker_text_size));
    }

    @OnClick(R.id.tv_year)
    protected void onClickedYear() {
        if (dateInteractionListener != null)
            dateInteractionListener.onYearSelected(year);
    }
}
