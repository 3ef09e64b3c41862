/*
 * Serializable Gson model of one entry in a reservation's jobs list, with a string id, timestamps,
 * expiry, description and the ids of its reservation and source.
 */
package com.melvitra.amvautologg.network.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReservationJobDto implements Serializable {

    @SerializedName("id")
    public String id;

    @SerializedName("createdAt")
    public String createdAt;

    @SerializedName("updatedAt")
    public String updatedAt;

    @SerializedName("expiresAt")
    public String expiresAt;

    @SerializedName("description")
    public String description;

    @SerializedName("reservationId")
    public String reservationId;

    @SerializedName("sourceId")
    public String sourceId;

}
