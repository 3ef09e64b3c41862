/*
 * Binds a MapFragment's mapView to the layout view with id map as a ScrollableMapView, and clears
 * it in unbind, which throws on a second call.
 */
package com.melvitra.amvautologg.fragments;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvitra.amvautologg.R;
import com.melvitra.amvautologg.widgets.ScrollableMapView;

public class MapFragment_ViewBinding implements Unbinder {
  private MapFragment target;

  public MapFragment_ViewBinding(MapFragment target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a ScrollableMapView.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", ScrollableMapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
  }
}
