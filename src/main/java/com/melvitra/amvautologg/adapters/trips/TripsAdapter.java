/*
 * Shows a list of trips in a RecyclerView, one row per trip, each backed by an OpenTripsViewHolder
 * whose views ButterKnife binds from the adapter_trip layout. setData replaces the adapter's own
 * list and asks for a full redraw, and getItemCount and binding read that same list.
 * onBindViewHolder fills each row from the Trip fields. It also asks the application's trip
 * connection manager whether the row's position is selected, and the account manager whether a
 * feature flag allows showing the plate. A tap on a row's container hands that row's Trip to the
 * listener given at construction.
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
import com.melvitra.amvautologg.utils.TypeUtil;

import java.util.List;

public class TripsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final static String TAG = TripsAdapter.class.getSimpleName();
    /**
     * Feature key checked on every bind; the plate is shown only when the signed-in account has it
     * enabled.
     */
    private static final String USE_DRIVER_ID_FEATURE = "AUTOLOGG_USE_DRIVER_USER_ID";

    /**
     * Owned by the adapter and filled only through setData; the capacity of 1200 only preallocates
     * room and sets no upper limit on the number of trips.
     */
    private final List<Trip> trips = Lists.newArrayListWithCapacity(1200);
    private final TripsInteractionListener tripsInteractionListener;

    public TripsAdapter(final TripsInteractionListener tripsInteractionListener) {
        this.tripsInteractionListener = tripsInteractionListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_trip, parent, false);
        // The adapter uses a single row type, so viewType is ignored and every row gets the same
        // holder.
        return new OpenTripsViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof OpenTripsViewHolder) {
            final OpenTripsViewHolder openHolder = (OpenTripsViewHolder) holder;
            final Trip trip = trips.get(position);

            // A null entry is logged and skipped, so none of the holder's views are touched for
            // that position.
            if (trip == null) {
                Log.v(TAG, "[onBindViewHolder] trip is null");
                return;
            }

            // Each state sets visibility in both branches because holders are recycled; without
            // the else branch a row could keep the lock, icon or label of a trip bound earlier.
            if (trip.isEditable) {
                openHolder.immutableLockImage.setVisibility(View.INVISIBLE);
            } else {
                openHolder.immutableLockImage.setVisibility(View.VISIBLE);
            }

            if (trip.hasConnectedTrips) {
                openHolder.connectedTripIcon.setVisibility(View.VISIBLE);
            } else {
                openHolder.connectedTripIcon.setVisibility(View.INVISIBLE);
            }

            if (TypeUtil.isMixedTrip(trip.typeTrip)) {
                openHolder.mixedTripLabel.setText(R.string.trip_detail_mixed);
                openHolder.mixedTripLabel.setVisibility(View.VISIBLE);
            } else {
                openHolder.mixedTripLabel.setVisibility(View.INVISIBLE);
            }


            // TextUtils.isEmpty also treats null as empty, so a missing start time clears the day,
            // date and start time fields together.
            if (!TextUtils.isEmpty(trip.startTime)) {
                openHolder.day.setText(DateUtil.getWeekDay(trip.startTime));
                openHolder.date.setText(DateUtil.getFormattedDateWithoutYear(trip.startTime));
                openHolder.startTime.setText(DateUtil.getFormattedTime(trip.startTime));
            } else {
                openHolder.day.setText("");
                openHolder.date.setText("");
                openHolder.startTime.setText("");
            }

            if (!TextUtils.isEmpty(trip.endTime)) {
                openHolder.endTime.setText(DateUtil.getFormattedTime(trip.endTime));
            } else {
                openHolder.endTime.setText("");
            }

            // Selection is looked up by adapter position, not by trip. A selected row gets a
            // filled blue circle with white day and date text; an unselected row gets an outlined
            // circle with primary-colour text.
            if (AutoLoggApplication.getTripConnectionManager().isTripSelectedForConnection(position)) {
                openHolder.circleDate.setBackground(ContextCompat.getDrawable(openHolder.circleDate.getContext(), R.drawable.shape_oval_blue_filled));
                openHolder.day.setTextColor(ContextCompat.getColor(openHolder.day.getContext(), R.color.white));
                openHolder.date.setTextColor(ContextCompat.getColor(openHolder.date.getContext(), R.color.white));
            } else {
                openHolder.circleDate.setBackground(ContextCompat.getDrawable(openHolder.circleDate.getContext(), R.drawable.shape_oval_blue_stroke));
                openHolder.day.setTextColor(ContextCompat.getColor(openHolder.day.getContext(), R.color.colorPrimary));
                openHolder.date.setTextColor(ContextCompat.getColor(openHolder.date.getContext(), R.color.colorPrimary));
            }

            if (!TextUtils.isEmpty(trip.startAddress)) {
                openHolder.startAddress.setText(trip.startAddress);
            } else {
                openHolder.startAddress.setText("");
            }

            // The formatted distance is tested rather than trip.distance itself, so an empty
            // result from the formatter clears the field.
            String distance = DistanceUtil.getFormattedDistance(trip.distance);
            if (!TextUtils.isEmpty(distance)) {
                openHolder.distance.setText(distance);
            } else {
                openHolder.distance.setText("");
            }

            if (!TextUtils.isEmpty(trip.endAddress)) {
                openHolder.endAddress.setText(trip.endAddress);
            } else {
                openHolder.endAddress.setText("");
            }

            // The feature flag is looked up again on each bind, using the plate view's context to
            // reach the account.
            boolean isDriverTrip = AutoLoggApplication.getAccountManager().auth(openHolder.plate.getContext()).userHasFeatureEnabled(USE_DRIVER_ID_FEATURE);

            // The plate needs both a non-empty value and the flag. It uses GONE rather than
            // INVISIBLE, so when hidden the plate also gives up its space in the row.
            if (!TextUtils.isEmpty(trip.activeModelPlate) && isDriverTrip) {
                openHolder.plate.setVisibility(View.VISIBLE);
                openHolder.plate.setText(trip.activeModelPlate);
            } else {
                openHolder.plate.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return trips.size();
    }

    /**
     * Passing null simply empties the list. notifyDataSetChanged makes the RecyclerView rebind
     * every visible row.
     */
    public void setData(final List<Trip> data) {
        trips.clear();
        if (data != null) {
            trips.addAll(data);
        }
        notifyDataSetChanged();
    }

    class OpenTripsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.circle_date) View circleDate;

        @BindView(R.id.date) TextView date;

        @BindView(R.id.day) TextView day;

        @BindView(R.id.start_time_display) TextView startTime;

        @BindView(R.id.start_address) TextView startAddress;

        @BindView(R.id.distance) TextView distance;

        @BindView(R.id.end_time_display) TextView endTime;

        @BindView(R.id.end_address) TextView endAddress;

        @BindView(R.id.immutable_lock) ImageView immutableLockImage;

        @BindView(R.id.mixed_trip_label) TextView mixedTripLabel;

        @BindView(R.id.connected_trip_icon) ImageView connectedTripIcon;

        @BindView(R.id.trip_list_plate) TextView plate;

        public OpenTripsViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * ButterKnife wires this to clicks on the item_container view when the holder is
         * constructed.
         */
        @OnClick(R.id.item_container)
        void onClickedItemContainer() {
            // getAdapterPosition returns -1 (NO_POSITION) while the holder is not tied to a
            // current position. The range check keeps trips.get from failing after setData has
            // shrunk the list.
            if (getAdapterPosition() >= 0 && getAdapterPosition() < trips.size()) {
                tripsInteractionListener.onTripClicked(trips.get(getAdapterPosition()));
            }
        }

    }

    /**
     * Implemented by the screen that owns the list and passed to the constructor; it receives the
     * tapped Trip.
     */
    public interface TripsInteractionListener {

        void onTripClicked(Trip trip);
    }
}
