/*
 * Formats kilometre distances for display with German digit grouping and turns formatted text back
 * into bare digits. The int overloads widen to the long version, which holds the formatting rules.
 */
package com.melvitra.amvautologg.utils;

import android.content.Context;
import android.text.TextUtils;

import com.melvitra.amvautologg.R;

import java.util.Locale;

public final class DistanceUtil {

    private DistanceUtil() {
        throw new UnsupportedOperationException();
    }

    public static String getFormattedDistance(int distance) {
        return getFormattedDistance((long) distance);
    }

    public static String getFormattedDistance(long distance) {
        StringBuilder sb = new StringBuilder();

        // Positive values use German grouping, so 12345 becomes "12.345 km". Zero gets a fixed
        // text in place of a number, and negative values produce an empty string.
        if (distance > 0) {
            sb.append(String.format(Locale.GERMAN, "%,d km", distance));

        } else if (distance == 0) {
            sb.append("kleiner 1 km");
        }

        return sb.toString();
    }

    public static String getFormattedDistance(int distance, String prefix) {

        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(prefix)){
            sb.append(prefix);
        }

        // A negative distance leaves only the prefix.
        if (distance >=0) {
            sb.append(getFormattedDistance(distance));
        }

        return sb.toString();
    }

    /**
     * Strips the unit resource texts, commas, dots and spaces to leave bare digits. The spaced
     * unit is removed first, so its leading space goes with it; "12.345" followed by the unit text
     * ends as "12345".
     */
    public static String unformatStringNumber(Context context, String formattedString) {
        return formattedString.replace(" " + context.getString(R.string.km), "")
                .replace(context.getString(R.string.detail_km_arrival), "")
                .replace(",", "")
                .replace(".", "")
                .replace(" ", "");
    }
}
