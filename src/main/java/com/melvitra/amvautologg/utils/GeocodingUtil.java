/*
 * Converts between addresses and coordinates in both directions using Android's Geocoder.
 * getLocationFromAddress fills in a Hotspot's latitude and longitude from its address text.
 * getAddressFromLocation turns a Location into one line of text. Both absorb I/O failures and fall
 * back to the unchanged input or an empty string.
 */
package com.melvitra.amvautologg.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.text.TextUtils;

import com.melvitra.amvautologg.network.models.Hotspot;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public final class GeocodingUtil {

    private GeocodingUtil() {
        throw new UnsupportedOperationException();
    }

    /**
     * Mutates and returns the same Hotspot instance. Up to five matches are requested but only the
     * first is used. When nothing matches or the lookup fails, latitude and longitude keep their
     * previous values.
     */
    public static Hotspot getLocationFromAddress(Context context, Hotspot hotspot) {
        if (hotspot == null || hotspot.address == null) {
            return hotspot;
        }

        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            List<Address> listOfAddresses = geocoder.getFromLocationName(hotspot.address, 5);
            if (listOfAddresses == null || listOfAddresses.isEmpty()) {
                return hotspot;
            }

            Address address = listOfAddresses.get(0);
            hotspot.latitude = address.getLatitude();
            hotspot.longitude = address.getLongitude();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return hotspot;
    }

    public static String getAddressFromLocation(Context context, Location location) {
        if (context == null || location == null) {
            return "";
        }

        // Unlike the forward lookup, no locale is passed here, so the Geocoder uses the default
        // one.
        Geocoder geocoder = new Geocoder(context);
        StringBuilder sb = new StringBuilder();
        try {
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return sb.toString();
            }

            // Joins the first two address lines with a comma and space and skips any empty line.
            // Only one result is requested because only the first is read.
            if (!TextUtils.isEmpty(addresses.get(0).getAddressLine(0))) {
                sb.append(addresses.get(0).getAddressLine(0));
            }

            if (!TextUtils.isEmpty(addresses.get(0).getAddressLine(1))) {
                sb.append(", ");
                sb.append(addresses.get(0).getAddressLine(1));
            }

        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }

        return sb.toString();
    }
}
