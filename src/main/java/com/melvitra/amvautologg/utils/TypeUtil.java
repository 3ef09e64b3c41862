package com.melvitra.amvautologg.utils;

/**
 * This class manages the types of a trip.
 */
public final class TypeUtil {
    /**
     * A trip can have a business type.
     */
    public static final int BUSINESS = 1;

    /**
     * A trip can have a private type.
     */
    public static final int PRIVATE = 2;

    /**
     * A trip can have a mixed type.
     */
    public static final int MIXED_TRIP = 3;

    /**
     * A trip should not have an open type, if the trip is already finished.
     */
    public static final int OPEN = 0;

    /**
     * Checks if the given type is the business type.
     *
     * @param type The type which should be checked
     * @return True if the given type is the business type.
     */
    public static boolean isBusiness(int type) {
        return type == BUSINESS;
    }

    /**
     * Checks if the given type is the mixed type.
     *
     * @param type The type which should be checked
     * @return True if the given type is the mixed type.
     */
    public static boolean isMixedTrip(int type) {
        return type == MIXED_TRIP;
    }

    /**
     * Checks if the given type is the private type.
     *
     * @param type The type which should be checked
     * @return True if the given type is the private type.
     */
    public static boolean isPrivate(int type) {
        return type == PRIVATE;
    }

    /**
     * Checks if the given type is specified. OPEN is the only notSpecified type.
     *
     * @param type The type which should be checked
     * @return True if the given type is specified.
     */
    public static boolean isSpecified(int type) {
        return type == PRIVATE || type == BUSINESS || type == MIXED_TRIP;
    }
}
