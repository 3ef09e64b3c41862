/*
 * Connects the one connected-trip text view of a duration row to its holder field and sends taps
 * on that view to the holder's click method. That view is both the field and the click target, so
 * it is looked up once and cast to TextView. It is also stored so that unbind can remove the
 * listener, and unbind throws if it is called a second time.
 */
package com.melvitra.amvautologg.adapters.trips;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvitra.amvautologg.R;

public class TripsDurationAdapter$TripsDurationViewHolder_ViewBinding implements Unbinder {
  private TripsDurationAdapter.TripsDurationViewHolder target;

  private View tripDetailConnectedTripDataView;

  public TripsDurationAdapter$TripsDurationViewHolder_ViewBinding(final TripsDurationAdapter.TripsDurationViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.trip_detail_connected_trip_data, "field 'tripDetailConnectedTripData' and method 'onClickedConnectedTrip'");
    // castView throws if the view found under this id is not a TextView, and the message names the
    // field.
    target.tripDetailConnectedTripData = Utils.castView(view, R.id.trip_detail_connected_trip_data, "field 'tripDetailConnectedTripData'", TextView.class);
    tripDetailConnectedTripDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickedConnectedTrip();
      }
    });
  }

  @Override
  public void unbind() {
    TripsDurationAdapter.TripsDurationViewHolder target = this.target;
    // A null target means unbind has already run, so the listener and field were cleared before.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tripDetailConnectedTripData = null;

    tripDetailConnectedTripDataView.setOnClickListener(null);
    tripDetailConnectedTripDataView = null;
  }
}
