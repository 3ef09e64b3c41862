/*
 * Holds app-wide constant values: integer request and result codes, string keys, list paging
 * sizes, a permission request code, path pieces for the Places API and font file paths.
 */
package com.melvitra.amvautologg.utils;

public class Constants {

    /**
     * The RC_ request codes are all distinct from one another and from the RESULT_ codes, so no
     * two of them compare equal.
     */
    public static final int RC_CONNECT_TRIPS = 101;
    public static final int RC_TRIP_DETAIL = 102;
    public static final int RC_CREATE_HOTSPOT = 103;
    public static final int RC_HOTSPOT_DETAIL = 104;
    public static final int RC_REQUEST_GAP = 105;
    public static final int RC_SEARCH = 107;

    public static final int RESULT_DELETED = 215;
    public static final int RESULT_EDITED = 225;

    public static final String KEY_EXTRA_FRAGMENT = "fragment";
    public static final String KEY_EXTRA_TRIP_DETAIL = "trip detail";
    public static final String KEY_EXTRA_GAP_DETAIL = "gap_detail";
    public static final String KEY_ADDED_HOTSPOT = "added hotspot detail";
    public static final String KEY_EXTRA_GAP = "gap";
    public static final String KEY_RELOAD_LIST = "reload list";
    public static final String KEY_HOTSPOT = "hotspot item";

    public static final int PAGING_RESULTS = 300;
    public static final int VISIBLE_ITEMS_THRESHOLD = 20;
    public static final int RQ_LOCATION_PERMISSIONS = 3248;

    /**
     * Each following path segment begins with a slash, so the pieces can be concatenated onto the
     * base without adding separators.
     */
    public static final String PLACES_API_BASE = "https://maps.googleapis.com/maps/api/place";
    public static final String TYPE_AUTOCOMPLETE = "/autocomplete";
    public static final String TYPE_Details = "/details";
    public static final String OUT_JSON = "/json";

    /**
     * Both font paths are relative and have no leading slash.
     */
    public static final String TYPEFACE_BOLD = "font/din_bold.otf";
    public static final String TYPEFACE_REGULAR = "font/din_regular.otf";


}
