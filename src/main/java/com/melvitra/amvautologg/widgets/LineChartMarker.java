/*
 * Draws a chart marker for the highlighted entry, using the StatusOneAspect attached to that
 * entry. The marker shows the aspect's label and distance with the label in bold, and its colour
 * depends on whether the entry's x is odd or even. refreshContent also works out a horizontal
 * offset that keeps the text inside the chart width given to the constructor. getOffset later
 * returns that offset, so it relies on refreshContent having run for the current entry.
 */
package com.melvitra.amvautologg.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.melvitra.amvautologg.R;
import com.melvitra.amvautologg.network.models.StatusOneAspect;

import java.util.Locale;

public class LineChartMarker extends MarkerView {
    @BindView(R.id.tv_title)
    protected TextView tvTitle;

    @BindView(R.id.dot)
    protected View dot;

    @BindView(R.id.root)
    protected LinearLayout rootView;

    /**
     * Right edge used for clamping; it is supplied by the caller and never updated.
     */
    private float chartWidth;
    /**
     * Written by refreshContent and read by getOffset.
     */
    private int widthOffset;
    private int dotSize;


    public LineChartMarker(Context context, float chartWidth) {
        super(context, R.layout.marker_line_chart);
        ButterKnife.bind(this, getRootView());
        this.chartWidth = chartWidth;
        dotSize = context.getResources().getDimensionPixelSize(R.dimen.stats_marker_dot_size);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        StatusOneAspect aspect = (StatusOneAspect) e.getData();
        // Entries without an attached aspect leave the previous content in place.
        if (aspect == null) {
            return;
        }

        // Odd x values are drawn in gray and even ones in the primary colour, so neighbouring
        // points alternate.
        if (highlight.getX() % 2 != 0) {
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.darkGray));
            dot.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.marker_dot_gray));
        } else {
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            dot.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.marker_dot_blue));
        }

        // A zero distance uses the template without a label, yet the bold span below is still
        // sized by the label's length.
        if (aspect.distance == 0) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(String.format(Locale.getDefault(), getContext().getString(R.string.marker_text_without_label), aspect.distance));

            // setSpan throws if the label is longer than the formatted text; the exception is
            // swallowed, so the text still shows without bold.
            try {
                ssb.setSpan(
                        new StyleSpan(Typeface.BOLD),
                        0,
                        aspect.label != null ? aspect.label.length() : 0,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } catch (Exception ignored) {
            }

            tvTitle.setText(ssb);
        } else {

            SpannableStringBuilder ssb = new SpannableStringBuilder(String.format(Locale.getDefault(), getContext().getString(R.string.marker_text), aspect.label, aspect.distance));
            ssb.setSpan(
                    new StyleSpan(Typeface.BOLD),
                    0,
                    aspect.label != null ? aspect.label.length() : 0,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            tvTitle.setText(ssb);
        }

        // Measuring with an unspecified spec gives the text's natural width, which the clamping
        // below needs.
        tvTitle.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);


        int currentPosition = (int) highlight.getXPx();
        int markerWidth = tvTitle.getMeasuredWidth();
        int markerHalfWidth = markerWidth / 2;

        int gravity = Gravity.CENTER;
        widthOffset = -markerHalfWidth;

        // With the highlight at x=20 px and a 100 px marker, 20-50 is below 0, so the text is
        // start-aligned and only shifted back by half a dot.
        if (currentPosition - markerHalfWidth < 0) {
            gravity = Gravity.START;
            widthOffset = -dotSize / 2;
        } else if (currentPosition + markerHalfWidth > chartWidth) {
            gravity = Gravity.END;
            widthOffset = -markerWidth + dotSize / 2;
        }

        rootView.setGravity(gravity);

        // Lets MarkerView measure and lay itself out again after the text and gravity changes.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Moves the marker up by its full height less half a dot, so its bottom edge sits half a
        // dot below the highlighted point.
        return new MPPointF(widthOffset, -getHeight() + dotSize / 2);
    }
}
