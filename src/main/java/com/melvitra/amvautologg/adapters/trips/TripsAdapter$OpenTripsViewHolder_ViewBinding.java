/*
 * Connects each view of a trip list row to a field of the row's holder by looking it up by id in
 * the row's root view, and sends taps on the row container to the holder's click handler. The
 * constructor fills the fields and installs the listener. unbind clears them again and works once
 * only: it empties the stored target first, so a second call finds nothing and throws.
 */
package com.melvitra.amvautologg.adapters.trips;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvitra.amvautologg.R;

public class TripsAdapter$OpenTripsViewHolder_ViewBinding implements Unbinder {
  private TripsAdapter.OpenTripsViewHolder target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was set on.
   */
  private View itemContainerView;

  public TripsAdapter$OpenTripsViewHolder_ViewBinding(final TripsAdapter.OpenTripsViewHolder target, View source) {
    this.target = target;

    View view;
    // circleDate is fetched as a plain View with no type check, unlike the fields below; a missing
    // id makes the lookup throw with the quoted description in the message.
    target.circleDate = Utils.findRequiredView(source, R.id.circle_date, "field 'circleDate'");
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.day = Utils.findRequiredViewAsType(source, R.id.day, "field 'day'", TextView.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.start_time_display, "field 'startTime'", TextView.class);
    target.startAddress = Utils.findRequiredViewAsType(source, R.id.start_address, "field 'startAddress'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time_display, "field 'endTime'", TextView.class);
    target.endAddress = Utils.findRequiredViewAsType(source, R.id.end_address, "field 'endAddress'", TextView.class);
    target.immutableLockImage = Utils.findRequiredViewAsType(source, R.id.immutable_lock, "field 'immutableLockImage'", ImageView.class);
    target.mixedTripLabel = Utils.findRequiredViewAsType(source, R.id.mixed_trip_label, "field 'mixedTripLabel'", TextView.class);
    target.connectedTripIcon = Utils.findRequiredViewAsType(source, R.id.connected_trip_icon, "field 'connectedTripIcon'", ImageView.class);
    target.plate = Utils.findRequiredViewAsType(source, R.id.trip_list_plate, "field 'plate'", TextView.class);
    // The container view serves only as a click target, so it is stored here rather than in a
    // holder field.
    view = Utils.findRequiredView(source, R.id.item_container, "method 'onClickedItemContainer'");
    itemContainerView = view;
    // The debouncing listener ignores further taps that arrive in quick succession, so one tap
    // calls onClickedItemContainer once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickedItemContainer();
      }
    });
  }

  @Override
  public void unbind() {
    TripsAdapter.OpenTripsViewHolder target = this.target;
    // The target is copied to a local and the field is nulled before the holder fields are
    // cleared, so any repeated unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleDate = null;
    target.date = null;
    target.day = null;
    target.startTime = null;
    target.startAddress = null;
    target.distance = null;
    target.endTime = null;
    target.endAddress = null;
    target.immutableLockImage = null;
    target.mixedTripLabel = null;
    target.connectedTripIcon = null;
    target.plate = null;

    // Removing the listener drops the anonymous class's hold on the holder, so the row view no
    // longer keeps it reachable.
    itemContainerView.setOnClickListener(null);
    itemContainerView = null;
  }
}
