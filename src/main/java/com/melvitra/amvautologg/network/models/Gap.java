/*
 * Gson model, tagged with type 10, holding start and end times, addresses and km readings plus the
 * ids of a preceding and a succeeding trip, with getVehicleId choosing between the current and
 * deprecated vehicle id.
 */
package com.melvitra.amvautologg.network.models;

import com.google.gson.annotations.SerializedName;

public class Gap extends ApiModel {

    public static final int TYPE = 10;

    @SerializedName("vehicle_id")
    public long vehicleId;

    /**
     * Use {@link #vehicleId} instead.
     */
    @Deprecated
    @SerializedName("dongleid")
    public long dongleId;

    @SerializedName("end_time")
    public String startTime;

    @SerializedName("start_time")
    public String endTime;

    @SerializedName("start_address")
    public String startAddress;

    @SerializedName("end_address")
    public String endAddress;

    @SerializedName("end_km")
    public int endKm;

    @SerializedName("start_km")
    public int startKm;

    @SerializedName("trip_pred_id")
    public String tripPredId;

    @SerializedName("trip_succ_id")
    public String tripSuccId;

    public Gap() {
        super(TYPE);
    }
    
    /**
     * Only a positive vehicleId wins here; zero or a negative value falls back to dongleId, so
     * vehicleId -1 with dongleId 7 returns 7.
     */
    public long getVehicleId() {
    	if (this.vehicleId > 0) {
    		return this.vehicleId;
    	}
    	return this.dongleId;
    }

}
