/*
 * Connects an open-trip row holder to its layout. The constructor resolves the date circle, the
 * date, time, address, distance, plate and icon views, and the item container from the source
 * view, and assigns the holder's fields. It attaches debounced listeners that call
 * onClickedDateCircle and onClickedItemContainer. The two clicked views are kept here so that
 * unbind can detach their listeners after clearing the holder's fields, and unbind throws if it is
 * called twice.
 */
package com.melvitra.amvautologg.adapters.trips;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvitra.amvautologg.R;

public class OpenTripsAdapter$OpenTripsViewHolder_ViewBinding implements Unbinder {
  private OpenTripsAdapter.OpenTripsViewHolder target;

  /**
   * Kept apart from target.circleDate because unbind nulls the holder's fields before it removes
   * the listeners.
   */
  private View circleDateRef;

  private View itemContainerRef;

  public OpenTripsAdapter$OpenTripsViewHolder_ViewBinding(
      OpenTripsAdapter.OpenTripsViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.circle_date, "field 'circleDate' and method 'onClickedDateCircle'");
    target.circleDate = view;
    circleDateRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedDateCircle();
      }
    });
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.day = Utils.findRequiredViewAsType(source, R.id.day, "field 'day'", TextView.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.start_time_display, "field 'startTime'", TextView.class);
    target.startAddress = Utils.findRequiredViewAsType(source, R.id.start_address, "field 'startAddress'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time_display, "field 'endTime'", TextView.class);
    target.endAddress = Utils.findRequiredViewAsType(source, R.id.end_address, "field 'endAddress'", TextView.class);
    target.connectedTripIcon = Utils.findRequiredViewAsType(source, R.id.connected_trip_icon, "field 'connectedTripIcon'", ImageView.class);
    target.plate = Utils.findRequiredViewAsType(source, R.id.trip_list_plate, "field 'plate'", TextView.class);
    // The container is only a click target and no holder field receives it, so itemContainerRef is
    // the only reference unbind can use to detach its listener.
    view = Utils.findRequiredView(source, R.id.item_container, "method 'onClickedItemContainer'");
    itemContainerRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedItemContainer();
      }
    });
  }

  @Override
  public void unbind() {
    OpenTripsAdapter.OpenTripsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind hit the check above instead of nulling the
    // fields again.
    this.target = null;

    target.circleDate = null;
    target.date = null;
    target.day = null;
    target.startTime = null;
    target.startAddress = null;
    target.distance = null;
    target.endTime = null;
    target.endAddress = null;
    target.connectedTripIcon = null;
    target.plate = null;

    // Removing the listeners drops their references to the holder, so these views no longer keep
    // it reachable.
    circleDateRef.setOnClickListener(null);
    circleDateRef = null;
    itemContainerRef.setOnClickListener(null);
    itemContainerRef = null;
  }
}
