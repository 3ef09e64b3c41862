package com.melvitra.amvautologg.utils;

import com.melvitra.amvautologg.AutoLoggApplication;
import com.melvitra.amvautologg.network.models.UserSettings;

import java.util.Arrays;
import java.util.List;

/**
 * This class decides whether the mixed trip feature is available for the current user.
 */
public final class MixedTripUtil {

    /**
     * Some constants to demarcate trip type positions
     */
    public static final int BUSINESS_ARRAY_POSITION = 0;
    public static final int PRIVATE_ARRAY_POSITION = 1;
    public static final int COMMUTE_ARRAY_POSITION = 2;

    /**
     * Countries where MixedTrip is available
     */
    private static List<String> supportedCountries =  Arrays.asList("DE");

    /**
     * Checks if mixed trip is available for the country in the user settings.
     */
    public static boolean isMixedTripEnabled() {

        UserSettings settings = AutoLoggApplication.get().getUserSettingsLiveData().getValue();

        if (settings == null) return false;

        return supportedCountries.contains(settings.country);
    }

}
