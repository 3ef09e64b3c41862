/*
 * Gson model of a user account, tagged with type 2, with names, email, password, creation time,
 * image url, country code, demo flag, a nested Car, counts of open invitations and selectable
 * boxes, active reservations, a map of enabled features and a manual link.
 */
package com.melvitra.amvautologg.network.models;

import com.google.common.collect.Lists;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class User extends ApiModel {

    public static final int TYPE = 2;

    @SerializedName("firstname")
    public String firstname;

    @SerializedName("lastname")
    public String lastname;

    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("imageurl")
    public String imageurl;

    @SerializedName("demo")
    public boolean demo;

    @SerializedName("countryCode")
    public String countryCode;

    @SerializedName("car")
    public Car car;

    @SerializedName("open_invitations_count")
    public int openInvitationsCount;

    @SerializedName("selectable_boxes_count")
    public int selectableBoxesCount;

    /**
     * Starts as an empty list, unlike featuresEnabled, which stays null when its key is absent.
     */
    @SerializedName("active_reservations")
    public List<ReservationDto> activeReservations = Lists.newArrayList();

    @SerializedName("features_enabled")
    public Map<String, String> featuresEnabled;

    @SerializedName("manual_link")
    public String manualLink;

    @SerializedName("email")
    public String mail;
    @SerializedName("password")
    public String password;

    public User() {
        super(TYPE);
    }

}
