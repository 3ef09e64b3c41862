package com.melvitra.amvautologg;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvitra.amvautologg.activities.MainActivity;
import com.melvitra.amvautologg.interfaces.OnInteractListener;
import com.melvitra.amvautologg.interfaces.OnLoadDetailListener;
import com.melvitra.amvautologg.network.models.Trip;
import com.melvitra.amvautologg.network.models.UserAuth;
import com.melvitra.amvautologg.utils.Sha512;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendStandIn;

/**
 * Base of the tests: the real app against the backend stand-in, started once for the test run on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * One server for the whole run, shared by all tests and reset before each one.
     */
    protected static BackendStandIn backend;

    static {
        // as on a device, so that Retrofit hands its answers to the main looper
        System.setProperty("java.vm.name", "Dalvik");
        try {
            backend = new BackendStandIn(0);
            backend.start();
            // Set in the static block so the endpoint is in place before the first test starts the
            // app.
            System.setProperty("autologg.endpoint", backend.endpoint());
        } catch (Exception e) {
            // A failed start fails loading this class, and so every test built on it.
            throw new ExceptionInInitializerError(e);
        }
    }

    @Before
    public void resetBackend() {
        // Before each test, so one test's changes on the server do not carry over.
        backend.reset();
    }

    /**
     * ButterKnife's click listeners take the next click only once the main looper has run, and answers of the
     * stand-in that are still on their way are to arrive in this test, not in the next one's set-up.
     */
    @After
    public void idleMainLooper() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idle();
        // Stops once the looper stays idle for three checks 30 ms apart in a row. New work resets
        // the count (-1, then 0). There are at most 50 rounds, about 1.5 s of sleeping.
        for (int quiet = 0, rounds = 0; quiet < 3 && rounds < 50; quiet++, rounds++) {
            Thread.sleep(30);
            if (!looper.isIdle()) {
                looper.idle();
                quiet = -1;
            }
        }
    }

    /** Clicks the view and runs the main looper. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls the list of the activity down, as a user does to reload it: SwipeRefreshLayout calls its listener. */
    public static void pullToRefresh(Activity activity) throws ReflectiveOperationException {
        SwipeRefreshLayout refresh = activity.findViewById(R.id.refresh_layout);
        // mListener is private with no getter, so it is read by reflection. If it is renamed, this
        // throws NoSuchFieldException. The spinner is not shown by this call.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    /** Runs the main looper until the condition holds, for ten seconds at the most. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // Checked after the condition, so a condition that holds at the deadline still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** Saves the seeded user's login, as LoginFragment does after a successful login. */
    protected static void logInSeededUser() throws Exception {
        // The login takes the SHA-512 hash of the password, not the password itself.
        logIn(listener -> AutoLoggApplication.api().login(MAIL, Sha512.hash(PASSWORD), listener));
    }

    /** Registers a demo user and saves its login. */
    protected static void logInDemoUser() throws Exception {
        logIn(listener -> AutoLoggApplication.api().registerDemoUser("demo.account@example.com", listener));
    }

    /** A call of the app's Api, made with the listener that gets its answer. */
    protected interface ApiCall<L> {
        void call(L listener);
    }

    /** Makes the call and waits for the detail that it answers. */
    protected static <T> T awaitDetail(ApiCall<OnLoadDetailListener<T>> call) throws Exception {
        AtomicReference<T> detail = new AtomicReference<>();
        call.call(new OnLoadDetailListener<T>() {
            @Override
            public void onDetailLoaded(T data) {
                detail.set(data);
            }

            @Override
            public void onDetailDataLoadError(int errorCode, String message, int statusCode, Throwable throwable) {
            }
        });
        // A call that answers with null data also times out.
        waitFor(() -> detail.get() != null);
        return detail.get();
    }

    /** Makes the call and waits until it has succeeded. */
    protected static void awaitSuccess(ApiCall<OnInteractListener> call) throws Exception {
        AtomicBoolean succeeded = new AtomicBoolean();
        call.call(new OnInteractListener() {
            @Override
            public void onSuccess() {
                succeeded.set(true);
            }

            @Override
            public void onFailure(int errorCode, String message, int statusCode, Throwable throwable) {
            }
        });
        waitFor(succeeded::get);
    }

    /** The saved login. */
    protected static UserAuth auth() {
        return AutoLoggApplication.getAccountManager().auth(RuntimeEnvironment.getApplication());
    }

    private static void logIn(ApiCall<OnLoadDetailListener<UserAuth>> loginCall) throws Exception {
        UserAuth auth = awaitDetail(loginCall);
        AutoLoggApplication.getAccountManager().login(RuntimeEnvironment.getApplication(), auth);
        // Settings are loaded and awaited so MainActivity's observer sees them on start and shows
        // the country dialog only when no country is set.
        AutoLoggApplication.get().refreshUserSettings(RuntimeEnvironment.getApplication());
        waitFor(() -> AutoLoggApplication.get().getUserSettingsLiveData().getValue() != null);
    }

    /** The trip as the server holds it now. */
    protected static Trip serverTrip(String itemid) throws Exception {
        return awaitDetail(listener -> AutoLoggApplication.api().getTripById(auth().userid, auth().token, itemid, listener));
    }

    /** Marks the trip private on the server, as another device of the user does. */
    protected static void markPrivateElsewhere(String itemid) throws Exception {
        Trip trip = serverTrip(itemid);
        trip.typeTrip = 2;
        awaitSuccess(listener -> AutoLoggApplication.api().updateTrip(auth().userid, auth().token, trip, listener));
    }

    /** The seeded user's MainActivity once its open trips are listed. */
    protected static MainActivity openTripsOfSeededUser() throws Exception {
        logInSeededUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView trips = main.findViewById(R.id.recycler_open_trips);
        // Waits until the list shows 4 items, the count this helper expects for the seeded user.
        waitFor(() -> trips.getAdapter().getItemCount() == 4);
        return main;
    }

    protected static final String MAIL = "max.mustermann@example.com";
    protected static final String PASSWORD = "fahrtenbuch";
}
