/*
 * Serializable Gson model of a trip, tagged with type 5, carrying odometer readings, addresses,
 * times, coordinates, classification fields, a recorded location list, connected trips, start and
 * end hotspots and a MixedTrip value. It is filled either by Gson through the no-arg constructor
 * or directly by the field constructor, and getVehicleId decides between the current and the
 * deprecated vehicle id.
 */
package com.melvitra.amvautologg.network.models;

import com.google.common.collect.Lists;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Trip extends ApiModel implements Serializable {

    public static final int TYPE = 5;

    @SerializedName("vehicle_id")
    public long vehicleId;

    /**
     * Use {@link #vehicleId} instead.
     */
    @Deprecated
    @SerializedName("dongleid")
    public long dongleId;

    @SerializedName("activeModelId")
    public long activeModelId;

    @SerializedName("active_model_plate")
    public String activeModelPlate;

    @SerializedName("start_km")
    public int startKm;

    @SerializedName("end_km")
    public int endKm;

    @SerializedName("start_address")
    public String startAddress;

    @SerializedName("end_address")
    public String endAddress;

    @SerializedName("start_time")
    public String startTime;

    @SerializedName("end_time")
    public String endTime;

    @SerializedName("date")
    public String date;

    @SerializedName("type_trip")
    public int typeTrip;

    @SerializedName("note")
    public String note = "";

    @SerializedName("has_connectedtrips")
    public boolean hasConnectedTrips;

    @SerializedName("is_connected")
    public boolean isConnected;

    @SerializedName("purpose")
    public String purpose;

    @SerializedName("partner")
    public String partner;

    @SerializedName("job")
    public String job;

    @SerializedName("editable")
    public boolean isEditable;

    @SerializedName("start_lat")
    public double startLat;

    @SerializedName("start_lng")
    public double startLng;

    @SerializedName("end_lat")
    public double endLat;

    @SerializedName("end_lng")
    public double endLng;

    @SerializedName("distance")
    public int distance;

    @SerializedName("last_edit")
    public String lastEdit;

    /**
     * Both lists start empty, so a trip parsed without locations or connected_trips keys can be
     * iterated without null checks.
     */
    @SerializedName("locations")
    public List<GeoLocation> locationList = Lists.newArrayList();

    /**
     * Holds nested Trip objects, so Gson parses connected trips with this same mapping, each with
     * its own lists and hotspots.
     */
    @SerializedName("connected_trips")
    public List<Trip> connectedTripList = Lists.newArrayList();

    @SerializedName("start_hotspot")
    public Hotspot startHotspot;

    @SerializedName("end_hotspot")
    public Hotspot endHotspot;

    @SerializedName("mixed_trip")
    public MixedTrip mixedTrip;

    @SerializedName("manual_inserted")
    public boolean isManuallyInserted;


    public Trip() {
        super(TYPE);
    }

    /**
     * Writes the given id into both dongleId and vehicleId so getVehicleId returns it whichever
     * field is read, and marks the trip editable; every other field keeps its default, such as the
     * empty note and empty lists.
     */
    public Trip(long dongleId, int startKm, int endKm, String startAddress, String endAddress, String startTime,
            String endTime) {
        super(TYPE);
        this.dongleId = dongleId;
        this.vehicleId = dongleId;
        this.startKm = startKm;
        this.endKm = endKm;
        this.startAddress = startAddress;
        this.endAddress = endAddress;
        this.startTime = startTime;
        this.endTime = endTime;
        this.isEditable = true;
    }
    
    /**
     * Returns vehicleId only when positive; a zero, as when a payload carries only dongleid, falls
     * back to dongleId, so vehicleId 0 with dongleId 15 gives 15.
     */
    public long getVehicleId() {
    	if (this.vehicleId > 0) {
    		return this.vehicleId;
    	}
    	return this.dongleId;
    }

}
