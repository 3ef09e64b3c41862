/*
 * Gson model of user preferences: language and country strings plus flags for open and closed trip
 * sort order, push notifications and beta mode, all false unless set.
 */
package com.melvitra.amvautologg.network.models;

import com.google.gson.annotations.SerializedName;

public class UserSettings {

    @SerializedName("language")
    public String language;

    @SerializedName("country")
    public String country;

    @SerializedName("openTripSortDirectionAsc")
    public boolean openTripSortDirectionAsc;

    @SerializedName("closedTripSortDirectionAsc")
    public boolean closedTripSortDirectionAsc;

    @SerializedName("enablePushNotification")
    public boolean enablePushNotification;

    @SerializedName("enableBetaMode")
    public boolean enableBetaMode;

}
