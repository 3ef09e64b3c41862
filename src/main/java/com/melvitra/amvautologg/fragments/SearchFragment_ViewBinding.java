/*
 * Binds the views of a SearchFragment layout to the fragment's fields and routes the
 * month-selection button's clicks to the fragment, then undoes both on unbind. The constructor
 * looks up each view by id in the given source view and assigns it to the target; a missing or
 * wrongly typed view makes the lookup throw with a message naming the field. The binding keeps the
 * target and the month button so unbind can clear the fields and detach the listener. unbind works
 * once; a second call throws.
 */
package com.melvitra.amvautologg.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.melvitra.amvautologg.R;
import com.melvitra.amvautologg.widgets.CustomActionButton;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View monthSelectionView;

  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.selectedDate = Utils.findRequiredViewAsType(source, R.id.selected_date, "field 'selectedDate'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_search, "field 'recyclerView'", RecyclerView.class);
    target.customActionButton = Utils.findRequiredViewAsType(source, R.id.action_button, "field 'customActionButton'", CustomActionButton.class);
    target.smallActionButton = Utils.findRequiredViewAsType(source, R.id.action_button_small, "field 'smallActionButton'", ImageView.class);
    // This view and the anchor below are looked up as plain Views, with no type check.
    target.infoHudFour = Utils.findRequiredView(source, R.id.info_hud_four, "field 'infoHudFour'");
    target.anchorFour = Utils.findRequiredView(source, R.id.info_hud_four_anchor, "field 'anchorFour'");
    target.filterTripsButtons = Utils.findRequiredViewAsType(source, R.id.filter_trips_buttons, "field 'filterTripsButtons'", MaterialButtonToggleGroup.class);
    target.filterBusinessTripsButton = Utils.findRequiredViewAsType(source, R.id.filter_business_trips_button, "field 'filterBusinessTripsButton'", MaterialButton.class);
    target.filterPrivateTripsButton = Utils.findRequiredViewAsType(source, R.id.filter_private_trips_button, "field 'filterPrivateTripsButton'", MaterialButton.class);
    // The description names the handler method instead of a field, so a missing button is reported
    // against the method that needed it.
    view = Utils.findRequiredView(source, R.id.btn_month_selection, "method 'onClickedMonthSelection'");
    monthSelectionView = view;
    // ButterKnife's debouncing listener suppresses clicks that arrive before the previous one has
    // been handled, so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedMonthSelection();
      }
    });
  }

  @Override
  public void unbind() {
    SearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before anything else makes any later unbind fail the null check above.
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.collapsingToolbarLayout = null;
    target.toolbar = null;
    target.appBarLayout = null;
    target.selectedDate = null;
    target.customActionButton = null;
    target.smallActionButton = null;
    target.infoHudFour = null;
    target.anchorFour = null;
    target.filterTripsButtons = null;
    target.filterBusinessTripsButton = null;
    target.filterPrivateTripsButton = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the button
    // no longer keeps it reachable.
    monthSelectionView.setOnClickListener(null);
    monthSelectionView = null;
  }
}
