/*
 * Looks up a statistics fragment's bar chart and no-data layout in a root view and stores them on
 * the fragment, then nulls those references on unbind, which works once per binding.
 */
package com.melvitra.amvautologg.fragments.statistics;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.melvitra.amvautologg.R;

public class StatisticsChartFragment_ViewBinding implements Unbinder {
  private StatisticsChartFragment target;

  public StatisticsChartFragment_ViewBinding(StatisticsChartFragment target, View source) {
    this.target = target;

    target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", BarChart.class);
    target.layoutNoData = Utils.findRequiredView(source, R.id.layout_no_data, "field 'layoutNoData'");
  }

  @Override
  public void unbind() {
    StatisticsChartFragment target = this.target;
    // A second unbind call finds the target already nulled below and fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chart = null;
    target.layoutNoData = null;
  }
}
