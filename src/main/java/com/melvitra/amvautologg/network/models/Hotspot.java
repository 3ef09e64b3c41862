/*
 * Gson model of a place, tagged with type 9, built either from an address and coordinates or from
 * descriptive text fields, with toString printing every field on one line.
 */
package com.melvitra.amvautologg.network.models;

import com.google.gson.annotations.SerializedName;

public class Hotspot extends ApiModel {

    public static final int TYPE = 9;

    @SerializedName("title")
    public String title;

    @SerializedName("address")
    public String address;

    @SerializedName("latitude")
    public double latitude;

    @SerializedName("longitude")
    public double longitude;

    /**
     * partner, purpose and note start as empty strings, so a Hotspot made by the
     * address-and-coordinates factory, or parsed from JSON without these keys, holds empty text
     * rather than null.
     */
    @SerializedName("partner")
    public String partner = "";

    @SerializedName("purpose")
    public String purpose = "";

    @SerializedName("note")
    public String note = "";


    /**
     * Leaves title null and partner, purpose and note at their empty defaults.
     */
    public static Hotspot create(String address, double latitude, double longitude) {
        Hotspot hotspot = new Hotspot();
        hotspot.address = address;
        hotspot.latitude = latitude;
        hotspot.longitude = longitude;
        return hotspot;
    }

    /**
     * Leaves latitude and longitude at 0.0; passing null for partner, purpose or note replaces
     * their empty defaults with null.
     */
    public static Hotspot create(String title, String address, String partner, String purpose, String note) {
        Hotspot hotspot = new Hotspot();
        hotspot.title = title;
        hotspot.address = address;
        hotspot.partner = partner;
        hotspot.purpose = purpose;
        hotspot.note = note;
        return hotspot;
    }

    public Hotspot() {
        super(TYPE);
    }

    @Override
    public String toString() {
        return "[Hotspot]"
                + " title: " + title
                + ", address: " + address
                + ", lat: " + latitude
                + ", lng: " + longitude
                + ", partner: " + partner
                + ", purpose: " + purpose
                + ", note: " + note;
    }
}
