package com.melvitra.amvautologg.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * This class handles all preferences. It always uses the default shared preferences.
 */
public final class PreferenceUtil {

    private static final String SHOW_INFO_HUD_ONE_OPEN_TRIPS = "show info hud one open trips";
    private static final String SHOW_INFO_HUD_TWO_OPEN_TRIPS = "show info hud two open trips";
    private static final String SHOW_INFO_HUD_STATISTICS = "show info hud statistics";
    private static final String SHOW_INFO_HUD_SEARCH = "show info hud search";
    private static final String SHOW_INFO_HUD_DETAIL = "show info hud detail";

    private PreferenceUtil() {
        throw new UnsupportedOperationException();
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Resets all preferences which are related to infoHuds to unseen.
     *
     * @param context Context
     */
    public static void resetInfoHudSettings(Context context) {
        setInfoHudTripDetailToUnseen(context);
        setInfoHudStatisticsToUnseen(context);
        setInfoHudOneOpenTripsToUnseen(context);
        setInfoHudTwoOpenTripsToUnseen(context);
        setInfoHudSearchToUnseen(context);
    }

    /**
     * Returns true if infoHud one in open trips should be shown (not seen yet), else false.
     *
     * @param context Context
     * @return True if one in open trips was not seen yet, else false.
     */
    public static boolean getShowInfoHudOneInOpenTrips(Context context) {
        return getSharedPreferences(context).getBoolean(SHOW_INFO_HUD_ONE_OPEN_TRIPS, true);
    }

    /**
     * Set the infoHud one in open trips to seen.
     *
     * @param context Context
     */
    public static void setInfoHudOneOpenTripsToSeen(Context context) {
        getSharedPreferences(context)
                .edit()
                .putBoolean(SHOW_INFO_HUD_ONE_OPEN_TRIPS, false)
                .apply();
    }

    /**
     * Set the infoHud one in open trips to unseen.
     *
     * @param context Context
     */
    public static void setInfoHudOneOpenTripsToUnseen(Context context) {
        getSharedPreferences(context)
                .edit()
                .remove(SHOW_INFO_HUD_ONE_OPEN_TRIPS)
                .apply();
    }

    /**
     * Returns true if infoHud two in open trips should be shown (not seen yet), else false.
     *
     * @param context Context
     * @return True if two in open trips was not seen yet, else false.
     */
    public static boolean getShowInfoHudTwoInOpenTrips(Context context) {
        return getSharedPreferences(context).getBoolean(SHOW_INFO_HUD_TWO_OPEN_TRIPS, true);
    }

    /**
     * Set the infoHud two in open trips to seen.
     *
     * @param context Context
     */
    public static void setInfoHudTwoOpenTripsToSeen(Context context) {
        getSharedPreferences(context)
                .edit()
                .putBoolean(SHOW_INFO_HUD_TWO_OPEN_TRIPS, false)
                .apply();
    }

    /**
     * Set the infoHud two in open trips to unseen.
     *
     * @param context Context
     */
    public static void setInfoHudTwoOpenTripsToUnseen(Context context) {
        getSharedPreferences(context)
                .edit()
                .remove(SHOW_INFO_HUD_TWO_OPEN_TRIPS)
                .apply();
    }

    /**
     * Returns true if infoHud in statistics should be shown (not seen yet), else false.
     *
     * @param context Context
     * @return True if in statistics was not seen yet, else false.
     */
    public static boolean getShowInfoHudInStatistics(Context context) {
        return getSharedPreferences(context).getBoolean(SHOW_INFO_HUD_STATISTICS, true);
    }

    /**
     * Set the infoHud in statistics to seen.
     *
     * @param context Context
     */
    public static void setInfoHudStatisticsToSeen(Context context) {
        getSharedPreferences(context)
                .edit()
                .putBoolean(SHOW_INFO_HUD_STATISTICS, false)
                .apply();
    }

    /**
     * Set the infoHud in statistics to unseen.
     *
     * @param context Context
     */
    public static void setInfoHudStatisticsToUnseen(Context context) {
        getSharedPreferences(context)
                .edit()
                .remove(SHOW_INFO_HUD_STATISTICS)
                .apply();
    }

    /**
     * Returns true if infoHud in search should be shown (not seen yet), else false.
     *
     * @param context Context
     * @return True if in search was not seen yet, else false.
     */
    public static boolean getShowInfoHudInSearch(Context context) {
        return getSharedPreferences(context).getBoolean(SHOW_INFO_HUD_SEARCH, true);
    }

    /**
     * Set the infoHud in search to seen.
     *
     * @param context Context
     */
    public static void setInfoHudSearchToSeen(Context context) {
        getSharedPreferences(context)
                .edit()
                .putBoolean(SHOW_INFO_HUD_SEARCH, false)
                .apply();
    }

    /**
     * Set the infoHud in search to unseen.
     *
     * @param context Context
     */
    public static void setInfoHudSearchToUnseen(Context context) {
        getSharedPreferences(context)
                .edit()
                .remove(SHOW_INFO_HUD_SEARCH)
                .apply();
    }

    /**
     * Returns true if infoHud in trip detail should be shown (not seen yet), else false.
     *
     * @param context Context
     * @return True if in trip detail was not seen yet, else false.
     */
    public static boolean getShowInfoHudInTripDetail(Context context) {
        return getSharedPreferences(context).getBoolean(SHOW_INFO_HUD_DETAIL, true);
    }

    /**
     * Set the infoHud in trip detail to seen.
     *
     * @param context Context
     */
    public static void setInfoHudTripDetailToSeen(Context context) {
        getSharedPreferences(context)
                .edit()
                .putBoolean(SHOW_INFO_HUD_DETAIL, false)
                .apply();
    }

    /**
     * Set the infoHud in trip detail to unseen.
     *
     * @param context Context
     */
    public static void setInfoHudTripDetailToUnseen(Context context) {
        getSharedPreferences(context)
                .edit()
                .remove(SHOW_INFO_HUD_DETAIL)
                .apply();
    }

}
