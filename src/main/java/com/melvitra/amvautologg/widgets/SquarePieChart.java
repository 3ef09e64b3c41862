/*
 * Pie chart view forced into a square whose side follows the height it is given.
 */
package com.melvitra.amvautologg.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.github.mikephil.charting.charts.PieChart;

public class SquarePieChart extends PieChart {
    public SquarePieChart(Context context) {
        super(context);
    }

    public SquarePieChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquarePieChart(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is passed for both axes and the width spec is ignored, so the measured
        // width always equals the measured height.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(heightMeasureSpec, heightMeasureSpec);
    }
}
