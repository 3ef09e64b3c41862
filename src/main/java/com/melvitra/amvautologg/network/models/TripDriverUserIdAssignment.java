/*
 * Gson request body pairing a trip id with a driver user id; the boxed Long lets the driver id be
 * left null.
 */
package com.melvitra.amvautologg.network.models;

import com.google.gson.annotations.SerializedName;

public class TripDriverUserIdAssignment {

    @SerializedName("id")
    private String id;

    @SerializedName("driverUserId")
    private Long driverUserId;

    public TripDriverUserIdAssignment(String id, Long driverUserId) {
        this.id = id;
        this.driverUserId = driverUserId;
    }

}
