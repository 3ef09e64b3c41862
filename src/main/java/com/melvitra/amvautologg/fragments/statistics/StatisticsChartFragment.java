/*
 * Shows a list of StatusOneAspect distances as a bar chart, one bar per item, labeled with the
 * item's label. newInstance stores the list and an isYear flag in the arguments, and onCreate
 * reads them back. onCreateView binds the views, then styles the chart, loads the data and adds a
 * tap marker once the chart has been laid out. If the list is empty or no item has a positive
 * distance, a no-data layout replaces the chart. In year mode only a few bars are visible at once,
 * and the view scrolls to just before the first item with a distance.
 */
package com.melvitra.amvautologg.fragments.statistics;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.google.common.collect.Lists;
import com.melvitra.amvautologg.R;
import com.melvitra.amvautologg.network.models.StatusOneAspect;
import com.melvitra.amvautologg.widgets.LineChartMarker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StatisticsChartFragment extends Fragment {

    private static final int TEXT_SIZE = 10;
    private static final String KEY_IS_YEAR = "is year";
    private static final String KEY_DATA = "KEY_DATA";
    private static final String TAG = "StatisticsChartFragment";
    /**
     * Filled in onCreate from the arguments; also read by the x-axis formatter to turn a bar index
     * into its label.
     */
    private List<StatusOneAspect> data;
    /**
     * Shared by styleChart and setChartData; whichever runs first creates it.
     */
    private BarData barData;
    private boolean isYear;

    public StatisticsChartFragment() {
    }

    /**
     * The list is stored as a Serializable, which is why an ArrayList is required here.
     */
    public static StatisticsChartFragment newInstance(ArrayList<StatusOneAspect> chartHistoryList, boolean isYear) {
        StatisticsChartFragment fragment = new StatisticsChartFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_DATA, chartHistoryList);
        args.putBoolean(KEY_IS_YEAR, isYear);
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.chart)
    protected BarChart chart;

    @BindView(R.id.layout_no_data)
    protected View layoutNoData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "[onCreate]");
        Bundle bundle = getArguments();
        if (bundle != null) {
            data = findKeyDataInBundle(bundle);
            isYear = bundle.getBoolean(KEY_IS_YEAR);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_statistics_chart, container, false);
        // Binding has to happen before the three steps below, since each of them uses chart.
        ButterKnife.bind(this, v);

        Log.i(TAG, "[onCreateView]");

        // style chart
        styleChart();
        // set data to chart
        setChartData();
        // add markers for details
        addMarkerViews();

        return v;
    }

    /**
     * Meant to be called from outside when the page is shown; any exception, such as chart not
     * being bound yet, is printed and ignored.
     */
    public void becameVisible() {
        // animate the chart when this fragment becomes visible
        try {
            chart.animateY(1500, Easing.EasingOption.Linear);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void styleChart() {
        // Width and value drawing are set here before setChartData fills in the data.
        if (barData == null) barData = new BarData();
        barData.setBarWidth(0.6f);
        barData.setDrawValues(false);

        // disable zoom gestures
        chart.setDrawBarShadow(false);
        chart.setDrawGridBackground(false);
        chart.getLegend().setEnabled(false);
        chart.getDescription().setEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setPinchZoom(false); // x and y zoom
        chart.setScaleEnabled(false); // x and y zoom
        chart.setDrawValueAboveBar(false);
        chart.setHighlightPerDragEnabled(false);
        chart.setExtraBottomOffset(5);

        chart.setHighlightFullBarEnabled(true);
        chart.setHighlightPerTapEnabled(true);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Bars sit at integer x values, so rounding maps an axis value such as 1.6 to
                // index 2; an out-of-range index or a null label gives a blank label.
                int index = Math.round(value);
                if (index >= 0 && data.size() > index && data.get(index).label != null) {
                    return data.get(index).label;
                }
                return "";
            }
        });
        xAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.darkGray));
        xAxis.setTextSize(TEXT_SIZE);

        YAxis yAxisLeft = chart.getAxisLeft();
        yAxisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxisLeft.setAxisMinimum(0f);
        yAxisLeft.setDrawAxisLine(false);
        yAxisLeft.setTextColor(ContextCompat.getColor(getContext(), R.color.darkGray));
        yAxisLeft.setTextSize(TEXT_SIZE);
        // The true flag forces exactly three evenly spaced labels from zero up to the axis
        // maximum.
        yAxisLeft.setLabelCount(3, true);

        YAxis yAxisRight = chart.getAxisRight();
        yAxisRight.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxisRight.setAxisMinimum(0f);
        yAxisRight.setDrawAxisLine(false);
        yAxisRight.setTextColor(ContextCompat.getColor(getContext(), R.color.darkGray));
        yAxisRight.setTextSize(TEXT_SIZE);
        yAxisRight.setLabelCount(3, true);
    }

    private void setChartData() {
        // A null or empty list shows the no-data layout in the else branch.
        if (data != null && !data.isEmpty()) {
            if (barData == null) {
                barData = new BarData();
            }

            List<BarEntry> entries = Lists.newArrayListWithExpectedSize(data.size());
            boolean hasDistance = false;
            for (int i = 0; i < data.size(); i++) {
                // One positive distance anywhere is enough for the chart to be shown.
                if (data.get(i).distance > 0) {
                    hasDistance = true;
                }

                // The list index is the x value, which matches the index lookup in the x-axis
                // formatter.
                BarEntry entry = new BarEntry(i, data.get(i).distance, data.get(i).label == null ? "" : data.get(i).label);
                // The whole item is attached to the entry so it can be read back from the bar
                // later.
                entry.setData(data.get(i));

                entries.add(entry);
            }

            // If every distance is zero or below, the chart would be all zero bars, so the no-data
            // layout is shown instead.
            if (!hasDistance) {
                layoutNoData.setVisibility(View.VISIBLE);
                chart.setVisibility(View.GONE);
                return;
            }

            BarDataSet dataSet = new BarDataSet(entries, null);
            // Colors repeat by bar index: bar 0 primary, bar 1 dark gray, bar 2 primary again.
            dataSet.setColors(getChartColors());
            dataSet.setDrawValues(false);

            // Old data sets are cleared so that data sets do not pile up in the shared barData.
            barData.clearValues();
            barData.addDataSet(dataSet);

            chart.setData(barData);
            if (isYear) {
                // show 4 to 5 bars at a time and scroll to just before the first month with a distance
                chart.setVisibleXRange(4, 5);
                // get index of first non zero item
                int indexOfValid = 0;
                // Example: distances 0, 0, 5, 3 give index 2, which the step below lowers to 1, so
                // one empty bar shows left of the first real one. If item 0 already has a
                // distance, the index stays 0.
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).distance > 0) {
                        indexOfValid = i;
                        break;
                    }
                }

                if (indexOfValid > 0) {
                    indexOfValid--;
                }
                // A zero duration makes the move an immediate jump rather than an animation.
                chart.moveViewToAnimated(indexOfValid, 0, chart.getAxisRight().getAxisDependency(), 0L);
            }

            chart.invalidate();
            chart.animateY(1500, Easing.EasingOption.Linear);
        } else {
            layoutNoData.setVisibility(View.VISIBLE);
            chart.setVisibility(View.GONE);
        }
    }

    private void addMarkerViews() {
        // The chart has no width before layout, and the marker needs the laid-out width.
        chart.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // remove observer
                chart.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // The fragment may have been detached by the time layout finishes, and the marker
                // and colors need a context.
                if (getContext() == null) {
                    return;
                }

                // the marker needs the laid out chart width
                LineChartMarker chartMarker = new LineChartMarker(getContext(), chart.getWidth());
                chartMarker.setChartView(chart);
                chart.setMarker(chartMarker);
            }
        });
    }

    private List<Integer> getChartColors() {
        // Two colors that setChartData alternates across the bars.
        List<Integer> colors = Lists.newArrayListWithExpectedSize(2);

        colors.add(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        colors.add(ContextCompat.getColor(getContext(), R.color.darkGray));

        return colors;
    }

    private List<StatusOneAspect> findKeyDataInBundle(Bundle bundle) {
        try {
            Serializable cached = bundle.getSerializable(KEY_DATA);
            // Anything stored under the key that is not a List is ignored, and the empty list
            // below is returned.
            if (cached != null && List.class.isAssignableFrom(cached.getClass())) {
                return (List<StatusOneAspect>) cached;
            }
        } catch (Exception e) {
            Log.w(TAG, "Error while loading key data for chart: " + e.getMessage());
        }
        // An empty list makes setChartData show the no-data layout rather than fail.
        return Lists.newArrayList();
    }
}
