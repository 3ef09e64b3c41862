/*
 * Wraps Mixpanel analytics behind static methods. init builds a single instance whose constructor
 * stores a MixpanelAPI client in a static field, and every other method uses that field. Any
 * method called before init logs an error and does nothing. Two helpers build JSON property
 * objects for trip events and pass them to track.
 */
package com.melvitra.amvautologg.tracking;

import android.content.Context;
import android.util.Log;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.melvitra.amvautologg.BuildConfig;
import com.melvitra.amvautologg.network.models.Trip;
import com.melvitra.amvautologg.utils.DateUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mixpanel tracking helper.
 */
public class Tracker {
    private static final String TAG = "Tracker";

    private static final String MIXPANEL_TOKEN_STAGING = "YOUR_MIXPANEL_STAGING_TOKEN";
    private static final String MIXPANEL_TOKEN_PRODUCTION = "YOUR_MIXPANEL_PRODUCTION_TOKEN";

    /**
     * The instance only stops a second construction, while the shared client lives in the static
     * mixpanel field that every static method reads.
     */
    private static Tracker instance;
    private static MixpanelAPI mixpanel;


    /**
     * Init the tracker.
     */
    public static Tracker init(Context context) {
        // Repeated calls return the first instance, so the context passed to later calls is
        // ignored.
        if (instance == null) {
            instance = new Tracker(context);
        }
        return instance;
    }

    private Tracker(Context context) {
        // The build-time backend flag chooses which project token events go to.
        mixpanel = MixpanelAPI.getInstance(
                context,
                BuildConfig.USE_PROD_BACKEND ? MIXPANEL_TOKEN_PRODUCTION : MIXPANEL_TOKEN_STAGING);
    }

    /**
     * Track simple events without properties.
     */
    public static void track(String eventName) {
        // Null properties send the event with no extra data.
        track(eventName, null);
    }

    /**
     * Track event.
     */
    public static void track(String eventName, JSONObject props) {
        // Guards against use before init, since the client is set only by the constructor.
        if (Tracker.mixpanel == null) {
            Log.e(TAG, "tracker not initialized");
            return;
        }
        Tracker.mixpanel.track(eventName, props);
    }

    /**
     * Identify the user.
     */
    public static void login(String userId) {
        if (Tracker.mixpanel == null) {
            Log.e(TAG, "tracker not initialized");
            return;
        }
        Tracker.mixpanel.identify(userId);
    }

    /**
     * Stop tracking the current user.
     */
    public static void logout() {
        if (Tracker.mixpanel == null) {
            Log.e(TAG, "tracker not initialized");
            return;
        }
        // Mixpanel reset drops the identified user, so later events are not attributed to the user
        // who logged out.
        Tracker.mixpanel.reset();
    }

    /**
     * Force sending the queued events.
     */
    public static void flush() {
        if (Tracker.mixpanel == null) {
            Log.e(TAG, "tracker not initialized");
            return;
        }
        // Sends queued events now instead of waiting for the library's batched upload.
        Tracker.mixpanel.flush();
    }


    /**
     * Send trip assignment event.
     */
    public static void trackTripAssignment(Trip trip) {
        JSONObject props = new JSONObject();
        try {
            // Time to assign is now minus the trip end time in milliseconds, for example 1,060,000
            // minus 1,000,000 gives 60,000.
            props.put(
                    TrackingConstants.Events.Properties.getTimeToAssign(),
                    new Date().getTime() - DateUtil.serverDateToMilliseconds(trip.endTime));
            track(TrackingConstants.Events.getTripAssigned(), props);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Send trips connection event.
     */
    public static void trackConnectTrips(int n) {
        JSONObject props = new JSONObject();
        try {
            // n is sent as the number of trips joined into the connected trip.
            props.put(TrackingConstants.Events.Properties.getNumberOfSubtrips(), n);
            track(TrackingConstants.Events.getTripConnected(), props);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
