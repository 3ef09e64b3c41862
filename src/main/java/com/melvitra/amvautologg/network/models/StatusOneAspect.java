/*
 * Gson model of one statistics entry, tagged with type 8, pairing a date and label string with a
 * distance that defaults to 0.
 */
package com.melvitra.amvautologg.network.models;

import com.google.gson.annotations.SerializedName;

public class StatusOneAspect extends ApiModel {

    public static final int TYPE = 8;

    @SerializedName("date")
    public String date;

    @SerializedName("distance")
    public int distance = 0;

    @SerializedName("label")
    public String label;

    public StatusOneAspect() {
        super(TYPE);
    }

}
