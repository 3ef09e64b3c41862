/*
 * Connects an OpenTripsFragment to the views in its layout. The constructor looks up each required
 * view by id under the given root, stores it in the fragment's fields and wires both action
 * buttons to the same click handler. unbind reverses this by nulling those fields and detaching
 * the listeners. It may run only once per binding, because the target is cleared on the first
 * call.
 */
package com.melvitra.amvautologg.fragments.trips;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.melvitra.amvautologg.R;
import com.melvitra.amvautologg.widgets.CustomActionButton;

public class OpenTripsFragment_ViewBinding implements Unbinder {
  private OpenTripsFragment target;

  /**
   * Held only so unbind can remove the click listener from this view later.
   */
  private View actionButtonView;
  private View smallActionButtonView;

  public OpenTripsFragment_ViewBinding(final OpenTripsFragment target, View source) {
    this.target = target;

    // Each required lookup fails with an error naming the field if the id is absent or the view
    // has another type. A layout change therefore surfaces here rather than as a later null.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.recyclerOpenTrips = Utils.findRequiredViewAsType(source, R.id.recycler_open_trips, "field 'recyclerOpenTrips'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.action_button, "field 'customActionButton' and method 'onClickedActionButton'");
    target.customActionButton = Utils.castView(view, R.id.action_button, "field 'customActionButton'", CustomActionButton.class);
    actionButtonView = view;
    // The debouncing listener drops a quick repeat tap, so a double tap reaches
    // onClickedActionButton once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedActionButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_button_small, "field 'smallActionButton' and method 'onClickedActionButton'");
    target.smallActionButton = Utils.castView(view, R.id.action_button_small, "field 'smallActionButton'", ImageView.class);
    smallActionButtonView = view;
    // Wired to the same handler as the large button, so either one triggers the identical action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedActionButton();
      }
    });
    // These four are bound as plain View with no cast, so any view type is accepted.
    target.emptyView = Utils.findRequiredView(source, R.id.container_empty_open_trips, "field 'emptyView'");
    target.infoHud = Utils.findRequiredView(source, R.id.info_hud, "field 'infoHud'");
    target.anchorOne = Utils.findRequiredView(source, R.id.info_hud_one_anchor, "field 'anchorOne'");
    target.anchorTwo = Utils.findRequiredView(source, R.id.info_hud_two_anchor, "field 'anchorTwo'");
  }

  @Override
  public void unbind() {
    OpenTripsFragment target = this.target;
    // A second call throws here rather than silently repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.collapsingToolbarLayout = null;
    target.toolbar = null;
    target.appBarLayout = null;
    target.recyclerOpenTrips = null;
    target.customActionButton = null;
    target.smallActionButton = null;
    target.emptyView = null;
    target.infoHud = null;
    target.anchorOne = null;
    target.anchorTwo = null;

    // The listeners capture target, so removing them lets the fragment be released even if the
    // views outlive it.
    actionButtonView.setOnClickListener(null);
    actionButtonView = null;
    smallActionButtonView.setOnClickListener(null);
    smallActionButtonView = null;
  }
}
