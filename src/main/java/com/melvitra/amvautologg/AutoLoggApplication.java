/*
 * Process-wide holder of the app's shared services. On creation it stores itself as the static
 * instance, builds the AccountManager, initialises Tracker and, if a user is logged in, starts
 * loading that user's settings. Other code reaches these services through the static getters,
 * which return usable values only after onCreate has run, because instance and accountManager are
 * assigned there. The hotspot and trip connection managers exist from class loading, while the
 * Picasso client is built on first request. User settings arrive asynchronously from the web
 * service and are published through a LiveData that observers can watch.
 */
package com.melvitra.amvautologg;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melvitra.amvautologg.interfaces.OnLoadDetailListener;
import com.melvitra.amvautologg.interfaces.Webservice;
import com.melvitra.amvautologg.network.Api;
import com.melvitra.amvautologg.network.models.UserAuth;
import com.melvitra.amvautologg.network.models.UserSettings;
import com.melvitra.amvautologg.singleton.AccountManager;
import com.melvitra.amvautologg.singleton.HotspotsManager;
import com.melvitra.amvautologg.singleton.TripConnectionManager;
import com.melvitra.amvautologg.tracking.Tracker;
import com.squareup.picasso.Picasso;

public class AutoLoggApplication extends Application {

    private static final String TAG = "AutoLoggApplication";

    private static AutoLoggApplication instance;
    private static AccountManager accountManager;
    private static Picasso picasso;
    private static final HotspotsManager hotspotsManager = new HotspotsManager();
    private static final TripConnectionManager tripConnectionManager = new TripConnectionManager();

    private final MutableLiveData<UserSettings> userSettingsLiveData = new MutableLiveData<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be assigned before anything else here, because picasso() and every caller of get()
        // read this static field.
        instance = this;
        accountManager = new AccountManager(this);
        Tracker.init(this);
        // Settings are fetched only for a logged-in user; otherwise the LiveData has no value
        // until refreshUserSettings is called later.
        if (accountManager.isLoggedIn(this)) {
            refreshUserSettings(this);
        }
    }

    public static AutoLoggApplication get() {
        return instance;
    }

    public static Webservice api() {
        return Api.getInstance();
    }

    public static AccountManager getAccountManager() {
        return accountManager;
    }

    public static HotspotsManager getHotspotsManager() {
        return hotspotsManager;
    }

    public static TripConnectionManager getTripConnectionManager() {
        return tripConnectionManager;
    }

    /**
     * Synchronized so that two threads calling at once cannot both see null and build two clients;
     * the builder reads instance, so this must not run before onCreate.
     */
    public static synchronized Picasso picasso() {
        if (picasso == null) {
            picasso = new Picasso.Builder(instance).build();
        }
        return picasso;
    }

    public LiveData<UserSettings> getUserSettingsLiveData() {
        return userSettingsLiveData;
    }

    /**
     * Loads the user settings of the logged in user into {@link #getUserSettingsLiveData()}.
     */
    public void refreshUserSettings(Context context) {
        // Without stored credentials there is nothing to request, so the LiveData keeps whatever
        // value it had.
        UserAuth auth = accountManager.auth(context);
        if (auth == null) {
            return;
        }
        api().getUserSettings(auth.userid, auth.token, new OnLoadDetailListener<UserSettings>() {
            @Override
            public void onDetailLoaded(UserSettings data) {
                // setValue is allowed only on the main thread, so this relies on the listener
                // being invoked there.
                userSettingsLiveData.setValue(data);
            }

            @Override
            public void onDetailDataLoadError(int errorCode, String message, int statusCode, Throwable throwable) {
                // A failed load only logs a warning; observers are not told and keep the last
                // settings they saw.
                Log.w(TAG, "[refreshUserSettings] " + message);
            }
        });
    }
}
