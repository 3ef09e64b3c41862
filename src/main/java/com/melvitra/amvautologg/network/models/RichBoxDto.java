/*
 * Gson model of a box with its name, description, creation time, vehicle key, vehicle count and
 * the plate, id and name of its active model.
 */
package com.melvitra.amvautologg.network.models;

import com.google.gson.annotations.SerializedName;

public class RichBoxDto {

    @SerializedName("primary")
    public boolean primary;

    @SerializedName("vehicle_id")
    public long vehicleId;

    @SerializedName("vehicle_count")
    public int vehicleCount;

    @SerializedName("active_model_plate")
    public String activeModelPlate;

    /**
     * Boxed Long, unlike the primitive vehicleId, so a missing or null active model id stays null
     * instead of becoming 0.
     */
    @SerializedName("active_model_id")
    public Long activeModelId;

    @SerializedName("active_model_name")
    public String activeModelName;

    @SerializedName("vehicle_key")
    public String vehicleKey;

    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("created_at")
    public String createdAt;

}
