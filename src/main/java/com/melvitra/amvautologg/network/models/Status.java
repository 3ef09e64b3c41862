/*
 * Gson model of summary figures, tagged with type 7: mileage, trip counts, week and month
 * distances, a flag asking for the current mileage, an optional Gap and weekly, monthly and yearly
 * statistics lists.
 */
package com.melvitra.amvautologg.network.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Status extends ApiModel {

    public static final int TYPE = 7;

    @SerializedName("active_model_mileage")
    public long activeModelMileage;

    /**
     * Defaults to 1 while the other counters default to 0; these values remain when the JSON lacks
     * the key, since Gson builds the object through the no-arg constructor.
     */
    @SerializedName("statustrips")
    public int statusTrips = 1;

    @SerializedName("opentrips")
    public int openTrips = 0;

    @SerializedName("private_trips")
    public int privateTrips = 0;

    @SerializedName("business_trips")
    public int businessTrips = 0;

    @SerializedName("distance_week")
    public int distanceWeek = 0;

    @SerializedName("distance_month")
    public int distanceMonth = 0;

    @SerializedName("should_user_provide_current_mileage")
    public boolean shouldUserProvideCurrentMileage;

    @SerializedName("gap")
    public Gap gap;

    /**
     * The three statistics lists have no default and stay null when their keys are absent.
     */
    @SerializedName("month_statistics")
    public List<StatusOneAspect> monthStatistics;

    @SerializedName("year_statistics")
    public List<StatusOneAspect> yearStatistics;

    @SerializedName("week_statistics")
    public List<StatusOneAspect> weekStatistics;

    public Status() {
        super(TYPE);
    }

}
