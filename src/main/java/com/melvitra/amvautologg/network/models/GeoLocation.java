/*
 * Serializable latitude/longitude pair that Gson reads from and writes to the JSON keys lat and
 * lng; Trip keeps a list of these.
 */
package com.melvitra.amvautologg.network.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GeoLocation implements Serializable {

    @SerializedName("lat")
    public double latitude;

    @SerializedName("lng")
    public double longitude;

    public GeoLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

}
