/*
 * Shows a list of trips and lets the user mark a contiguous run of them for connecting. The trips
 * live in a local list that setData replaces. Selection state lives in the application's trip
 * connection manager, keyed by list position, and onBindViewHolder reads it back for each row.
 * Tapping a row reports its trip to the listener. Tapping its date circle toggles that position,
 * then either fills the gaps between the first and last selection or clears selections after the
 * tapped position, and finally notifies the listener.
 */
package com.melvitra.amvautologg.adapters.trips;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.collect.Lists;
import com.melvitra.amvautologg.AutoLoggApplication;
import com.melvitra.amvautologg.R;
import com.melvitra.amvautologg.network.models.Trip;
import com.melvitra.amvautologg.utils.DateUtil;
import com.melvitra.amvautologg.utils.DistanceUtil;

import java.util.List;

public class OpenTripsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "OpenTripsAdapter";

    /**
     * Feature name checked on every bind; the plate is shown only for users who have it enabled.
     */
    private static final String USE_DRIVER_ID_FEATURE = "AUTOLOGG_USE_DRIVER_USER_ID";

    /**
     * List owned by the adapter; setData copies the caller's items into it, and the expected size
     * only preallocates capacity.
     */
    private final List<Trip> trips = Lists.newArrayListWithExpectedSize(100);

    private final OpenTripsInteractionListener openTripsInteractionListener;

    public OpenTripsAdapter(final OpenTripsInteractionListener openTripsInteractionListener) {
        this.openTripsInteractionListener = openTripsInteractionListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_trip, parent, false);
        return new OpenTripsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (!(holder instanceof OpenTripsViewHolder)) {
            return;
        }

        final OpenTripsViewHolder viewHolder = (OpenTripsViewHolder) holder;

        // A null entry returns early and leaves the holder's views as they were.
        final Trip trip = trips.get(position);

        if (trip == null) {
            Log.v(TAG, "[onBindViewHolder] trip is null");
            return;
        }

        // Date and Time
        if (!TextUtils.isEmpty(trip.startTime)) {
            viewHolder.day.setText(DateUtil.getWeekDay(trip.startTime));
            viewHolder.date.setText(DateUtil.getFormattedDateWithoutYear(trip.startTime));
            viewHolder.startTime.setText(DateUtil.getFormattedTime(trip.startTime));
        } else {
            viewHolder.day.setText("");
            viewHolder.date.setText("");
            viewHolder.startTime.setText("");
        }
        if (!TextUtils.isEmpty(trip.endTime)) {
            viewHolder.endTime.setText(DateUtil.getFormattedTime(trip.endTime));
        } else {
            viewHolder.endTime.setText("");
        }

        // Selection is looked up by position. Selected rows get a filled blue circle with white
        // text, others an outlined circle with primary text, and both branches set every property
        // because holders are recycled.
        if (AutoLoggApplication.getTripConnectionManager().isTripSelectedForConnection(position)) {
            viewHolder.circleDate.setBackground(ContextCompat.getDrawable(viewHolder.circleDate.getContext(), R.drawable.shape_oval_blue_filled));
            viewHolder.day.setTextColor(ContextCompat.getColor(viewHolder.day.getContext(), R.color.white));
            viewHolder.date.setTextColor(ContextCompat.getColor(viewHolder.date.getContext(), R.color.white));
        } else {
            viewHolder.circleDate.setBackground(ContextCompat.getDrawable(viewHolder.circleDate.getContext(), R.drawable.shape_oval_blue_stroke));
            viewHolder.day.setTextColor(ContextCompat.getColor(viewHolder.day.getContext(), R.color.colorPrimary));
            viewHolder.date.setTextColor(ContextCompat.getColor(viewHolder.date.getContext(), R.color.colorPrimary));
        }

        // Addresses and Distance
        if (!TextUtils.isEmpty(trip.startAddress)) {
            viewHolder.startAddress.setText(trip.startAddress);
        } else {
            viewHolder.startAddress.setText("");
        }

        if (!TextUtils.isEmpty(trip.endAddress)) {
            viewHolder.endAddress.setText(trip.endAddress);
        } else {
            viewHolder.endAddress.setText("");
        }

        // An empty formatted distance clears the field instead of leaving a recycled value.
        final String formattedDistance = DistanceUtil.getFormattedDistance(trip.distance);

        if (!TextUtils.isEmpty(formattedDistance)) {
            viewHolder.distance.setText(formattedDistance);
        } else {
            viewHolder.distance.setText("");
        }

        // This account lookup runs once for each bound row.
        final boolean userHasFeatureEnabled = AutoLoggApplication
                .getAccountManager()
                .auth(viewHolder.plate.getContext())
                .userHasFeatureEnabled(USE_DRIVER_ID_FEATURE);

        // The plate needs both a non-empty value and the feature; GONE removes its space from the
        // row otherwise.
        if (!TextUtils.isEmpty(trip.activeModelPlate) && userHasFeatureEnabled) {
            viewHolder.plate.setVisibility(View.VISIBLE);
            viewHolder.plate.setText(trip.activeModelPlate);
        } else {
            viewHolder.plate.setVisibility(View.GONE);
        }

        // Connected trip icon
        if (trip.hasConnectedTrips) {
            viewHolder.connectedTripIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space, so rows line up whether or not they have connected
            // trips.
            viewHolder.connectedTripIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return trips.size();
    }

    public void setData(final List<Trip> trips) {
        // A null argument leaves the list empty.
        this.trips.clear();

        if (trips != null) {
            this.trips.addAll(trips);
        }

        // Full refresh, since the whole list may have changed.
        notifyDataSetChanged();
    }

    public Trip getItem(final int position) {
        return trips.get(position);
    }

    /**
     * Updates the selection state of the trip in the trip connection manager.
     *
     * @param position The index of the position within {@code trips}
     * @return true, if the trip has been selected,
     * false, if the trip has been deselected.
     */
    private boolean updateItem(final int position) {
        // Out-of-range positions, including -1 from getAdapterPosition, return false without
        // touching the manager.
        if (position < 0 || position >= trips.size()) {
            return false;
        }

        // The manager is given the position and its trip and reports whether that position is
        // selected after the update.
        final boolean isSelectedAfterUpdate = AutoLoggApplication
                .getTripConnectionManager()
                .updateTripSelectedForConnection(position, trips.get(position));

        // Only this row is redrawn so its circle reflects the new state.
        notifyItemChanged(position);

        return isSelectedAfterUpdate;
    }

    /**
     * Treats the first key as the lowest and the last as the highest selection, e.g. with 2 and 5
     * selected, 3 and 4 are selected too. Fewer than two selections do nothing.
     */
    private void selectAllTripsInBetween() {
        final List<Integer> indexesOfSelections = AutoLoggApplication
                .getTripConnectionManager()
                .getKeysOfTripsSelectedForConnection();

        if (indexesOfSelections.size() <= 1) {
            return;
        }

        final int indexAfterFirst = indexesOfSelections.get(0) + 1;
        final int indexOfLastSelected = indexesOfSelections.get(indexesOfSelections.size() - 1);

        for (int currentIndex = indexAfterFirst; currentIndex < indexOfLastSelected; currentIndex++) {
            // Only unselected positions are passed on, since updateItem changes the state of
            // whatever it is given.
            if (!AutoLoggApplication.getTripConnectionManager().isTripSelectedForConnection(currentIndex)) {
                updateItem(currentIndex);
            }
        }
    }

    /**
     * Deselects selected positions from selectionWeStart + 1 through the last selection, e.g. with
     * 2 to 5 selected and 3 just deselected, the keys are 2, 4 and 5, so 4 and 5 are cleared and 2
     * remains. With one key left it returns early.
     */
    private void deselectAllTripsAfterThisOne(final int selectionWeStart) {
        final List<Integer> indexesOfSelections = AutoLoggApplication
                .getTripConnectionManager()
                .getKeysOfTripsSelectedForConnection();

        if (indexesOfSelections.size() <= 1) {
            return;
        }

        final int indexOfLastSelected = indexesOfSelections.get(indexesOfSelections.size() - 1);

        for (int currentIndex = selectionWeStart + 1; currentIndex <= indexOfLastSelected; currentIndex++) {
            if (AutoLoggApplication.getTripConnectionManager().isTripSelectedForConnection(currentIndex)) {
                updateItem(currentIndex);
            }
        }
    }

    public void remove(final int position) {
        // Positions at or past the end are logged and ignored.
        if (position >= trips.size()) {
            Log.v(TAG, "[remove] position higher than trips size");
            return;
        }
        final Trip trip = trips.get(position);
        if (trips.contains(trip)) {
            trips.remove(position);
            // Notifies a single removal, so later rows shift up with animation instead of a full
            // rebind.
            notifyItemRemoved(position);
        }
    }

    /**
     * Inner class so its click handlers can read the adapter's trips and listener.
     */
    class OpenTripsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.circle_date)
        View circleDate;

        @BindView(R.id.date)
        TextView date;

        @BindView(R.id.day)
        TextView day;

        @BindView(R.id.start_time_display)
        TextView startTime;

        @BindView(R.id.start_address)
        TextView startAddress;

        @BindView(R.id.distance)
        TextView distance;

        @BindView(R.id.end_time_display)
        TextView endTime;

        @BindView(R.id.end_address)
        TextView endAddress;

        @BindView(R.id.connected_trip_icon)
        ImageView connectedTripIcon;

        @BindView(R.id.trip_list_plate)
        TextView plate;

        public OpenTripsViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.item_container)
        void onClickedItemContainer() {
            // getAdapterPosition can be -1 or stale while the list changes, so it is
            // bounds-checked before indexing trips.
            if (getAdapterPosition() >= 0 && getAdapterPosition() < trips.size()) {
                openTripsInteractionListener.onTripClicked(trips.get(getAdapterPosition()));
            }
        }

        /**
         * Toggles first, then extends or trims the selection according to the result, and notifies
         * the listener once after all changes.
         */
        @OnClick(R.id.circle_date)
        void onClickedDateCircle() {
            if (updateItem(getAdapterPosition())) {
                selectAllTripsInBetween();
            } else {
                deselectAllTripsAfterThisOne(getAdapterPosition());
            }
            openTripsInteractionListener.onUpdatedTripsForConnection();
        }
    }

    /**
     * onTripClicked reports a row tap. onUpdatedTripsForConnection fires after every date-circle
     * tap, even when no selection changed.
     */
    public interface OpenTripsInteractionListener {
        void onTripClicked(final Trip trip);

        void onUpdatedTripsForConnection();
    }
}
