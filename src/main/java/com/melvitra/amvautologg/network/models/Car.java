/*
 * Gson model of a vehicle, tagged with type 3 through the base constructor, that carries both the
 * current and the deprecated vehicle identifier and picks between them in getVehicleId.
 */
package com.melvitra.amvautologg.network.models;

import com.google.gson.annotations.SerializedName;

public class Car extends ApiModel {

    public static final int TYPE = 3;

    @SerializedName("vehicle_id")
    public long vehicleId;

    /**
     * Use {@link #vehicleId} instead.
     */
    @Deprecated
    @SerializedName("dongleid")
    public long dongleId;

    @SerializedName("model_name")
    public String name;

    @SerializedName("plate")
    public String plate;

    @SerializedName("active")
    public boolean isActive;

    @SerializedName("km")
    public long km;

    @SerializedName("open_trip_count")
    public long openTripCount;

    @SerializedName("total_trip_count")
    public long totalTripCount;

    @SerializedName("seriesCode")
    public String seriesCode;

    @SerializedName("oemCode")
    public String oemCode;

    public Car() {
        super(TYPE);
    }
    
    /**
     * Returns vehicleId whenever it is nonzero, negative values included, and otherwise falls back
     * to dongleId; for example, vehicleId 0 and dongleId 42 gives 42.
     */
    public long getVehicleId() {
    	if (this.vehicleId != 0) {
    		return this.vehicleId;
    	}
    	return this.dongleId;
    }

}
