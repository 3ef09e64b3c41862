/*
 * Shows a list of connected trips, one row per trip with its start date and its start and end
 * clock times, and reports a tapped row's trip to a listener given at construction. setData
 * replaces the whole list and redraws every row. The row holder's click handler reads the same
 * list by adapter position, so what a tap reports follows the latest setData call.
 */
package com.melvitra.amvautologg.adapters.trips;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.collect.Lists;
import com.melvitra.amvautologg.R;
import com.melvitra.amvautologg.network.models.Trip;
import com.melvitra.amvautologg.utils.DateUtil;

import java.util.List;

public class TripsDurationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final static String TAG = TripsDurationAdapter.class.getName();
    /**
     * Owned by the adapter: setData copies entries into it, so later changes to the caller's list
     * only show after setData is called again.
     */
    private final List<Trip> connectedTripList = Lists.newArrayList();
    private final ConnectedTripsInteractionListener connectedTripsInteractionListener;

    public TripsDurationAdapter(final ConnectedTripsInteractionListener connectedTripsInteractionListener) {
        this.connectedTripsInteractionListener = connectedTripsInteractionListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row to the parent itself.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_trip_duration, parent, false);
        return new TripsDurationViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only TripsDurationViewHolder is ever created, so this check only guards the cast.
        if (holder instanceof TripsDurationViewHolder) {
            final TripsDurationViewHolder openHolder = (TripsDurationViewHolder) holder;
            final Trip trip = connectedTripList.get(position);

            // A null entry returns early, so a recycled row keeps the text from its previous trip.
            if (trip == null) {
                Log.v(TAG, "[onBindViewHolder] trip is null");
                return;
            }

            // The text is built as the formatted start date, then ", ", the start time, " - ", and
            // the end time; the exact formats depend on DateUtil.
            openHolder.tripDetailConnectedTripData.setText(DateUtil.getFormattedDate(trip.startTime) + ", " + DateUtil.getTimeInHoursAndMinutes(trip.startTime) + " - " + DateUtil.getTimeInHoursAndMinutes(trip.endTime));
        }
    }

    @Override
    public int getItemCount() {
        return connectedTripList.size();
    }

    public void setData(final List<Trip> data) {
        connectedTripList.clear();
        if (data != null) {
            connectedTripList.addAll(data);
        }
        // With a null argument the list is left empty. The full refresh rebinds every row instead
        // of animating single changes.
        notifyDataSetChanged();
    }

    class TripsDurationViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.trip_detail_connected_trip_data)
        TextView tripDetailConnectedTripData;

        public TripsDurationViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.trip_detail_connected_trip_data)
        void onClickedConnectedTrip() {
            // getAdapterPosition can return a negative value while the row is being removed, and
            // it can be out of range just after setData shrinks the list; the check stops get from
            // throwing in either case.
            if (getAdapterPosition() >= 0 && getAdapterPosition() < connectedTripList.size()) {
                connectedTripsInteractionListener.onTripDetailConnectedTripClicked(connectedTripList.get(getAdapterPosition()));
            }
        }

    }

    public interface ConnectedTripsInteractionListener {

        void onTripDetailConnectedTripClicked(Trip trip);
    }
}
