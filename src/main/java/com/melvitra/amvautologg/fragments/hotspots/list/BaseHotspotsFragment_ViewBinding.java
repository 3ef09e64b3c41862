/*
 * Binds the views of a hotspots list screen into the fields of a BaseHotspotsFragment and wires
 * three clickable views to its onClickedAddHotspot handler. The constructor looks up each view by
 * id in the source view, and the lookup fails if a required id is absent. The three clicked views
 * are also kept here so that unbind can detach their listeners. unbind is meant to run once after
 * binding, since a second call finds target already cleared and throws.
 */
package com.melvitra.amvautologg.fragments.hotspots.list;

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

public class BaseHotspotsFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private BaseHotspotsFragment target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View actionButtonView;

  private View smallActionButtonView;

  private View btnCreateHotspotView;

  public BaseHotspotsFragment_ViewBinding(final BaseHotspotsFragment target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerHotspots = Utils.findRequiredViewAsType(source, R.id.recycler_hotspots, "field 'recyclerHotspots'", RecyclerView.class);
    target.emptyHotspotsView = Utils.findRequiredView(source, R.id.container_empty_hotsopts, "field 'emptyHotspotsView'");
    // The description names both the field and the handler, so a missing id reports which binding
    // needed it.
    view = Utils.findRequiredView(source, R.id.action_button, "field 'btnAddHotspot' and method 'onClickedAddHotspot'");
    target.btnAddHotspot = Utils.castView(view, R.id.action_button, "field 'btnAddHotspot'", CustomActionButton.class);
    actionButtonView = view;
    // The debouncing listener drops repeated clicks that arrive before it re-enables, so a quick
    // double tap does not open the add flow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickedAddHotspot();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_button_small, "field 'btnAddHotspotSmall' and method 'onClickedAddHotspot'");
    target.btnAddHotspotSmall = Utils.castView(view, R.id.action_button_small, "field 'btnAddHotspotSmall'", ImageView.class);
    smallActionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickedAddHotspot();
      }
    });
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // This view is bound only for its click and has no field on the target, so this binding is the
    // only place that tracks it.
    view = Utils.findRequiredView(source, R.id.btn_create_hotspot, "method 'onClickedAddHotspot'");
    btnCreateHotspotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickedAddHotspot();
      }
    });
  }

  @Override
  public void unbind() {
    BaseHotspotsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so any later call to unbind hits the guard above.
    this.target = null;

    target.refreshLayout = null;
    target.recyclerHotspots = null;
    target.emptyHotspotsView = null;
    target.btnAddHotspot = null;
    target.btnAddHotspotSmall = null;
    target.collapsingToolbarLayout = null;
    target.appBarLayout = null;
    target.toolbar = null;

    // Each anonymous listener captures the target, so it is removed to stop the views from keeping
    // the fragment reachable.
    actionButtonView.setOnClickListener(null);
    actionButtonView = null;
    smallActionButtonView.setOnClickListener(null);
    smallActionButtonView = null;
    btnCreateHotspotView.setOnClickListener(null);
    btnCreateHotspotView = null;
  }
}
