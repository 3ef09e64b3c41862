/*
 * Passes a count of open trips to the main screen's indicator when the given activity is that
 * screen, and does nothing for null or any other activity.
 */
package com.melvitra.amvautologg.utils;

import android.app.Activity;

import com.melvitra.amvautologg.activities.MainActivity;

public final class BadgeUtil {

    public static final int BADGE_SIZE = 10;
    public static final int MARGIN_RIGHT = 20;
    public static final int MARGIN_TOP = 8;

    public static void handleBadge(Activity activity, int numberOfOpenTrips) {
        if(activity == null)
            return;
        if (activity instanceof MainActivity)
            setOpenTripBadge((MainActivity) activity, numberOfOpenTrips);
    }

    private static void setOpenTripBadge(MainActivity mainActivity, int numberOfOpenTrips) {
        // Any failure while updating the indicator is printed and swallowed, so callers never see
        // it.
        try {
            mainActivity.setOpenTripsIndicator(numberOfOpenTrips);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
