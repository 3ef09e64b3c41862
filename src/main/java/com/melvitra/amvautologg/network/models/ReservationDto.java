/*
 * Serializable Gson model of a reservation, holding its ids, timestamps, driver and reservation
 * emails, vehicle, plate, purpose and partner as strings, together with the jobs attached to it.
 */
package com.melvitra.amvautologg.network.models;

import com.google.common.collect.Lists;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ReservationDto implements Serializable {

    @SerializedName("reservationId")
    public String reservationId;

    @SerializedName("createdAt")
    public String createdAt;

    @SerializedName("updatedAt")
    public String updatedAt;

    @SerializedName("purpose")
    public String purpose;

    @SerializedName("partner")
    public String partner;

    @SerializedName("startTime")
    public String startTime;

    @SerializedName("endTime")
    public String endTime;

    @SerializedName("driverEmail")
    public String driverEmail;

    @SerializedName("reservationEmail")
    public String reservationEmail;

    @SerializedName("sourceId")
    public String sourceId;

    @SerializedName("sourceReservationId")
    public String sourceReservationId;

    @SerializedName("vehicleId")
    public String vehicleId;

    @SerializedName("plate")
    public String plate;

    @SerializedName("personalNumber")
    public String personalNumber;

    /**
     * Starts as an empty list so a reservation parsed without a jobs key can be iterated without a
     * null check; an explicit JSON null still replaces it.
     */
    @SerializedName("jobs")
    public List<ReservationJobDto> jobs = Lists.newArrayList();

}
