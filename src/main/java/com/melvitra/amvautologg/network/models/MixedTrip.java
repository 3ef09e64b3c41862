/*
 * Holds one trip's distance split into business, private and commute parts, plus its trip id, each
 * mapped to the JSON key given in its SerializedName. It implements java.io.Serializable.
 */
package com.melvitra.amvautologg.network.models;

import com.google.gson.annotations.SerializedName;

public class MixedTrip implements java.io.Serializable {

    /**
     * Distances missing from the JSON keep Java's default int value of 0.
     */
    @SerializedName("businessTripDistance")
    private int businessTripDistance;

    @SerializedName("privateTripDistance")
    private int privateTripDistance;

    @SerializedName("commuteTripDistance")
    private int commuteTripDistance;

    @SerializedName("tripId")
    public String tripId;

    public int getBusinessTripDistance() {
        return businessTripDistance;
    }

    public int getPrivateTripDistance() {
        return privateTripDistance;
    }

    public int getCommuteTripDistance() {
        return commuteTripDistance;
    }


    public void setBusinessTripDistance(int businessTripDistance) {
        this.businessTripDistance = businessTripDistance;
    }

    public void setPrivateTripDistance(int privateTripDistance) {
        this.privateTripDistance = privateTripDistance;
    }

    public void setCommuteTripDistance(int commuteTripDistance) {
        this.commuteTripDistance = commuteTripDistance;
    }


}
