package com.melvitra.amvautologg.singleton;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.melvitra.amvautologg.network.models.Trip;
import com.melvitra.amvautologg.utils.DateUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class TripConnectionManager {
    // maintain a list of all trips selected to be connected
    private final Map<Integer, Trip> tripsSelectedForConnection = Maps.newTreeMap();

    public void reset() {
        this.tripsSelectedForConnection.clear();
    }

    /**
     * Add if not included in the list or remove otherwise.
     */
    public boolean updateTripSelectedForConnection(int index, Trip trip) {
        if (tripsSelectedForConnection.containsKey(index)) {
            tripsSelectedForConnection.remove(index);
            return false;
        } else {
            tripsSelectedForConnection.put(index, trip);
            return true;
        }
    }

    /**
     * Return a List with the {@link Trip} object to be connected sorted by start date.
     */
    public List<Trip> getTripsSelectedForConnection() {
        List<Trip> selectedTrips = Lists.newArrayListWithExpectedSize(tripsSelectedForConnection.size());
        for (Integer position : tripsSelectedForConnection.keySet()) {
            selectedTrips.add(tripsSelectedForConnection.get(position));
        }
        Collections.sort(selectedTrips, new Comparator<Trip>() {
            @Override
            public int compare(Trip o1, Trip o2) {
                return Long.compare(
                        DateUtil.serverDateToMilliseconds(o1.startTime),
                        DateUtil.serverDateToMilliseconds(o2.startTime));
            }
        });

        return selectedTrips;
    }

    /**
     * Return the {@link Map} keys (original position in the displayed list) sorted.
     */
    public List<Integer> getKeysOfTripsSelectedForConnection() {
        List<Integer> keys = Lists.newArrayList(tripsSelectedForConnection.keySet());
        Collections.sort(keys);

        return keys;
    }

    public boolean isTripSelectedForConnection(int index) {
        return tripsSelectedForConnection.containsKey(index);
    }

    public int countTripsSelectedForConnection() {
        return tripsSelectedForConnection.size();
    }

    /**
     * Return a List of only the IDs of the {@link Trip} object to be connected.
     */
    public List<String> getTripIdsSelectedForConnection() {
        List<String> tripIds = Lists.newArrayListWithExpectedSize(tripsSelectedForConnection.size());
        List<Integer> keys = getKeysOfTripsSelectedForConnection();

        int size = tripsSelectedForConnection.size();
        for (int i = 0; i < size; i++) {
            int position = keys.get(i);
            tripIds.add(tripsSelectedForConnection.get(position).itemid);
        }

        return tripIds;
    }
}
