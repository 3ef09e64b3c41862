/*
 * Drives the hotspot screens through Robolectric: the hotspot tab reached from MainActivity's
 * bottom navigation, and the create, detail and selection screens that HotspotsActivity shows
 * according to the intent's "fragment" extra. Most tests log in the seeded user, build each
 * activity from the intent another screen started, and pass a finished screen's result intent back
 * into MainActivity with receiveResult to check how the list reacts. Screens with a hotspot form
 * make a location permission request, so each of them calls answerPermissionRequest right after
 * setup and before reading the started-activity queue for anything else. Address suggestions come
 * from ShadowAddressGeocoder, which keeps the latitude it was searched around in a static field
 * and answers with one fixed address.
 */
package com.melvitra.amvautologg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.DexterActivity;
import com.melvitra.amvautologg.activities.HotspotsActivity;
import com.melvitra.amvautologg.activities.MainActivity;
import com.melvitra.amvautologg.listener.KeyboardListener;
import com.melvitra.amvautologg.network.models.Hotspot;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Hotspots: the list in MainActivity, creating, editing and deleting one, and picking one for a trip.
 */
@Config(shadows = HotspotsTest.ShadowAddressGeocoder.class)
public class HotspotsTest extends AppTest {

    /** Answers the Geocoder's search by name, which Robolectric's own shadow leaves to the absent location service. */
    @Implements(Geocoder.class)
    public static class ShadowAddressGeocoder {
        /** The latitude that the last search was made around. */
        static double searchedAroundLatitude;

        /**
         * Serves the bounding-box variant of getFromLocationName. It records the box's centre
         * latitude for the test to read, then returns one address whose first line is the query
         * itself, so the autocomplete list shows exactly the typed text as its only entry.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults, double lowerLeftLatitude,
                double lowerLeftLongitude, double upperRightLatitude, double upperRightLongitude) {
            // Midpoint of the box's two latitudes; for example, a box from 47.6 to 48.6 gives
            // 48.1. Only the latitude is kept, so tests can compare it with the latitude of a
            // known location fix but not with its longitude.
            searchedAroundLatitude = (lowerLeftLatitude + upperRightLatitude) / 2;
            Address address = new Address(Locale.GERMANY);
            address.setAddressLine(0, name);
            // These fixed coordinates are what createdHotspotIsSavedAndListed expects to find in
            // the saved hotspot, so its latitude of 48.137 can only have come from the chosen
            // address.
            address.setLatitude(48.137);
            address.setLongitude(11.575);
            return Collections.singletonList(address);
        }
    }

    /**
     * Lets Dexter's request for the location permission, which a hotspot's detail makes, run through its own
     * activity as on a device, with the permission granted. Dexter takes one request at a time.
     */
    private static void answerPermissionRequest(Activity activity) {
        // Both location permissions are granted before Dexter's activity runs, so the request it
        // handles is answered as granted.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Takes the next started intent from the activity's queue and builds it as a
        // DexterActivity. It must be called before any other started intent is read from that
        // queue, or the wrong intent would be built here.
        Robolectric.buildActivity(DexterActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
    }

    /** The seeded user's hotspots in MainActivity, once listed. */
    private static MainActivity hotspotsOfSeededUser() throws Exception {
        // Every helper user of this method starts from a logged-in seeded user, so the list is
        // loaded with that user's hotspots.
        logInSeededUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The list view exists only once the hotspot tab is shown, hence the null check in the
        // wait before the adapter is read.
        click(main.findViewById(R.id.navigation_hotspots));
        // Two is the seeded user's hotspot count. Later tests rely on it: they read titles at
        // positions 0 and 1, expect a third row after a create, and expect one row after a delete.
        waitFor(() -> main.findViewById(R.id.recycler_hotspots) != null && list(main).getAdapter().getItemCount() == 2);
        return main;
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recycler_hotspots);
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, which would
     * throw here. Callers only ask for positions 0 and 1 of short lists.
     */
    private static String title(Activity activity, int position) {
        return ((TextView) list(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * Tapping the first row starts the detail screen. The hotspot travels serialized under
     * "hotspot item", and the first seeded row is the one titled Büro.
     */
    @Test
    public void listsTheHotspotsAndOpensOne() throws Exception {
        MainActivity main = hotspotsOfSeededUser();
        RecyclerView list = list(main);
        click(list.findViewHolderForAdapterPosition(0).itemView);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("HotspotDetailFragment", intent.getStringExtra("fragment"));
        assertEquals("Büro", ((Hotspot) intent.getSerializableExtra("hotspot item")).title);
    }

    /**
     * In selection mode a tap on a row ends the screen instead of opening the detail. The result
     * is RESULT_OK with the picked hotspot under "added hotspot detail", the same key the create
     * screen uses.
     */
    @Test
    public void pickingAHotspotReturnsItToTheTrip() throws Exception {
        logInSeededUser();
        Intent intent = new Intent().putExtra("fragment", "HotspotSelectionFragment");
        HotspotsActivity activity = Robolectric.buildActivity(HotspotsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_hotspots);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        click(list.findViewHolderForAdapterPosition(1).itemView);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Hotspot picked = (Hotspot) shadowOf(activity).getResultIntent().getSerializableExtra("added hotspot detail");
        assertEquals("Flughafen", picked.title);
        // After the pick, the row at position 1 must still show its title.
        assertEquals("Flughafen", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_title)).getText().toString());
    }

    /**
     * Covers the full round trip for a new hotspot. MainActivity's action button starts the create
     * screen, the form is filled, the address suggestion comes from ShadowAddressGeocoder, and the
     * result is fed back to MainActivity, whose list grows from two rows to three.
     */
    @Test
    public void createdHotspotIsSavedAndListed() throws Exception {
        MainActivity main = hotspotsOfSeededUser();
        click(main.findViewById(R.id.action_button));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("CreateHotspotFragment", intent.getStringExtra("fragment"));
        HotspotsActivity create = Robolectric.buildActivity(HotspotsActivity.class, intent).setup().get();
        answerPermissionRequest(create);
        AutoCompleteTextView address = create.findViewById(R.id.hotspot_address);
        ((EditText) create.findViewById(R.id.hotspot_name)).setText("Kunde Huber");
        address.setText("Marienplatz 1, 80331 München");
        // The adapter is only set once suggestions arrive, so both its presence and its single
        // entry are awaited before the entry is compared with the typed address.
        waitFor(() -> address.getAdapter() != null && address.getAdapter().getCount() == 1);
        assertEquals("Marienplatz 1, 80331 München", address.getAdapter().getItem(0));
        click(create.findViewById(R.id.action_button));
        // Saving answers asynchronously; the screen finishing marks the end of the save.
        waitFor(create::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        // 48.137 is the geocoded address's latitude, not a device location, so the saved hotspot
        // took its coordinates from the chosen suggestion.
        assertEquals(48.137, ((Hotspot) shadowOf(create).getResultIntent().getSerializableExtra("added hotspot detail")).latitude, 0);

        // Delivers the create screen's result to MainActivity as if MainActivity had started it
        // for a result with this intent. MainActivity then reloads the list to three rows.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(create).getResultIntent());
        waitFor(() -> list(main).getAdapter().getItemCount() == 3);
    }

    /**
     * Builds a location fix at a fixed longitude of 11.5. Only the latitude and accuracy vary, and
     * the latitude is what ShadowAddressGeocoder records.
     */
    private static Location location(String provider, double latitude, float accuracy) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(11.5);
        location.setAccuracy(accuracy);
        return location;
    }

    /**
     * Two last-known fixes differ in accuracy: GPS at latitude 48.1 with 5 m, and network at 52.5
     * with 2000 m. The search box must be centred on 48.1, so the fix with the smaller accuracy
     * radius wins, even though the network fix is the other provider.
     */
    @Test
    public void addressesAreSoughtAroundTheMostAccurateLocation() throws Exception {
        logInSeededUser();
        LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(LocationManager.GPS_PROVIDER, 48.1, 5));
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location(LocationManager.NETWORK_PROVIDER, 52.5, 2000));
        HotspotsActivity create = Robolectric.buildActivity(HotspotsActivity.class, new Intent().putExtra("fragment", "CreateHotspotFragment")).setup().get();
        answerPermissionRequest(create);
        AutoCompleteTextView address = create.findViewById(R.id.hotspot_address);
        address.setText("Marienplatz");
        waitFor(() -> address.getAdapter() != null && address.getAdapter().getCount() == 1);
        // A tolerance of 0.001 absorbs rounding in the midpoint of two doubles.
        assertEquals(48.1, ShadowAddressGeocoder.searchedAroundLatitude, 0.001);
    }

    /** The keyboard listeners on the window of the activity. */
    private static int keyboardListeners(Activity activity) throws ReflectiveOperationException {
        // Reads the ViewTreeObserver's private list of global-layout listeners by reflection. The
        // field holds a wrapper object whose own mData field is the list. If the framework ever
        // renamed either field, this would throw NoSuchFieldException.
        Field listeners = ViewTreeObserver.class.getDeclaredField("mOnGlobalLayoutListeners");
        listeners.setAccessible(true);
        Object array = listeners.get(activity.getWindow().getDecorView().getViewTreeObserver());
        Field data = array.getClass().getDeclaredField("mData");
        data.setAccessible(true);
        int count = 0;
        // Only KeyboardListener instances are counted, so other global-layout listeners on the
        // window do not change the result.
        for (Object listener : (List<?>) data.get(array)) {
            count += listener instanceof KeyboardListener ? 1 : 0;
        }
        return count;
    }

    /**
     * Opens and closes the create screen twice from selection mode. Each time exactly one
     * KeyboardListener must be present, so a listener left over from the first round would show as
     * 2 in the second. The test then recreates a detail screen, as after a rotation, and its
     * toolbar and loaded name must survive.
     */
    @Test
    public void hotspotScreensLeaveNothingBehindAndKeepTheirToolbarWhenTurned() throws Exception {
        logInSeededUser();
        Intent intent = new Intent().putExtra("fragment", "HotspotSelectionFragment");
        HotspotsActivity activity = Robolectric.buildActivity(HotspotsActivity.class, intent).setup().get();
        waitFor(() -> list(activity).getAdapter().getItemCount() == 2);
        for (int i = 0; i < 2; i++) {
            click(activity.findViewById(R.id.action_button));
            waitFor(() -> activity.findViewById(R.id.hotspot_address) != null);
            // Every opening of the form makes a fresh permission request, which needs its own
            // answer.
            answerPermissionRequest(activity);
            assertEquals(1, keyboardListeners(activity));
            activity.onBackPressed();
            waitFor(() -> activity.findViewById(R.id.hotspot_address) == null);
        }

        MainActivity main = hotspotsOfSeededUser();
        // The controller is kept, rather than only the activity, so that recreate can be called on
        // it.
        ActivityController<HotspotsActivity> detail = Robolectric.buildActivity(HotspotsActivity.class, tapFirstHotspot(main)).setup();
        answerPermissionRequest(detail.get());
        // After recreate, detail.get() returns the new activity instance, which the assertions
        // below read.
        detail.recreate();
        assertEquals(View.VISIBLE, detail.get().findViewById(R.id.activity_toolbar).getVisibility());
        assertEquals("Büro", ((EditText) detail.get().findViewById(R.id.hotspot_name)).getText().toString());
    }

    /**
     * Saving is refused one field at a time. With both fields empty, the name gets an error. Once
     * a name is set, the empty address gets one. Neither attempt opens a dialog or finishes the
     * screen.
     */
    @Test
    public void hotspotWithoutNameOrAddressIsNotSaved() throws Exception {
        logInSeededUser();
        Intent intent = new Intent().putExtra("fragment", "CreateHotspotFragment");
        HotspotsActivity create = Robolectric.buildActivity(HotspotsActivity.class, intent).setup().get();
        answerPermissionRequest(create);
        EditText name = create.findViewById(R.id.hotspot_name);
        EditText address = create.findViewById(R.id.hotspot_address);
        click(create.findViewById(R.id.action_button));
        assertEquals(create.getString(R.string.hotspot_detail_missing_title), name.getError().toString());

        name.setText("Kunde Huber");
        click(create.findViewById(R.id.action_button));
        assertEquals(create.getString(R.string.hotspot_detail_missing_address), address.getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(create.isFinishing());
    }

    /** Taps the first hotspot of the list; the intent that it starts. */
    private static Intent tapFirstHotspot(MainActivity main) {
        // This consumes the next started intent, so a later getNextStartedActivity on main only
        // sees what starts afterwards.
        click(list(main).findViewHolderForAdapterPosition(0).itemView);
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * The bottom button reads delete for an unchanged hotspot and switches to save once the name
     * is edited. Saving finishes with result code 225, and feeding that result to MainActivity
     * must show the new title in the list.
     */
    @Test
    public void editedHotspotIsSavedAndShownInTheList() throws Exception {
        MainActivity main = hotspotsOfSeededUser();
        Intent intent = tapFirstHotspot(main);
        HotspotsActivity detail = Robolectric.buildActivity(HotspotsActivity.class, intent).setup().get();
        answerPermissionRequest(detail);
        TextView button = detail.findViewById(R.id.tv_message);
        assertEquals(detail.getString(R.string.hotspot_detail_btn_delete), button.getText().toString());
        ((EditText) detail.findViewById(R.id.hotspot_name)).setText("Büro Nord");
        assertEquals(detail.getString(R.string.hotspot_detail_btn_save), button.getText().toString());
        click(detail.findViewById(R.id.action_button));
        waitFor(detail::isFinishing);
        assertEquals(225, shadowOf(detail).getResultCode());

        shadowOf(main).receiveResult(intent, 225, shadowOf(detail).getResultIntent());
        // The order of the two rows after an edit is not fixed here, so either row may carry the
        // new title.
        waitFor(() -> title(main, 0).equals("Büro Nord") || title(main, 1).equals("Büro Nord"));
    }

    /**
     * Both coordinates are negative; the detail form must still show the address that the passed
     * hotspot carries.
     */
    @Test
    public void hotspotSouthAndWestOfZeroKeepsItsAddress() throws Exception {
        logInSeededUser();
        Intent intent = new Intent().putExtra("fragment", "HotspotDetailFragment")
                .putExtra("hotspot item", Hotspot.create("Plaza de Armas, Santiago de Chile", -33.44, -70.65));
        HotspotsActivity detail = Robolectric.buildActivity(HotspotsActivity.class, intent).setup().get();
        answerPermissionRequest(detail);
        assertEquals("Plaza de Armas, Santiago de Chile", ((EditText) detail.findViewById(R.id.hotspot_address)).getText().toString());
    }

    /**
     * With an unchanged hotspot the action button deletes. A confirmation dialog must be accepted
     * before the screen finishes with result code 215. After that result, MainActivity's list
     * drops from two rows to one, leaving the other seeded hotspot at the top.
     */
    @Test
    public void deletedHotspotLeavesTheList() throws Exception {
        MainActivity main = hotspotsOfSeededUser();
        Intent intent = tapFirstHotspot(main);
        HotspotsActivity detail = Robolectric.buildActivity(HotspotsActivity.class, intent).setup().get();
        answerPermissionRequest(detail);
        click(detail.findViewById(R.id.action_button));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(detail::isFinishing);
        assertEquals(215, shadowOf(detail).getResultCode());

        shadowOf(main).receiveResult(intent, 215, shadowOf(detail).getResultIntent());
        waitFor(() -> list(main).getAdapter().getItemCount() == 1);
        assertEquals("Flughafen", title(main, 0));
    }

    /**
     * Logged in as the demo user, the hotspot list is expected to be empty. The empty container's
     * create button starts the create screen.
     */
    @Test
    public void withoutHotspotsTheEmptyViewOffersToCreateOne() throws Exception {
        logInDemoUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.navigation_hotspots));
        // The ID is used exactly as it is spelled in the layout's resources.
        View empty = main.findViewById(R.id.container_empty_hotsopts);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        click(main.findViewById(R.id.btn_create_hotspot));
        assertEquals("CreateHotspotFragment", shadowOf(main).getNextStartedActivity().getStringExtra("fragment"));
    }

    /**
     * A selection screen given a hotspot that carries only an address at 0,0 hands that address to
     * the create form it opens, and the form prefills it.
     */
    @Test
    public void hotspotForATripIsCreatedWithTheTripsAddress() throws Exception {
        logInSeededUser();
        Intent intent = new Intent().putExtra("fragment", "HotspotSelectionFragment")
                .putExtra("hotspot item", Hotspot.create("Hauptstraße 5, 85354 Freising", 0, 0));
        HotspotsActivity activity = Robolectric.buildActivity(HotspotsActivity.class, intent).setup().get();
        waitFor(() -> list(activity).getAdapter().getItemCount() == 2);
        click(activity.findViewById(R.id.action_button));
        waitFor(() -> activity.findViewById(R.id.hotspot_address) != null);
        answerPermissionRequest(activity);
        EditText address = activity.findViewById(R.id.hotspot_address);
        assertEquals("Hauptstraße 5, 85354 Freising", address.getText().toString());
    }

    /** Adds hotspots on the server, as another device of the user does. */
    private static void addHotspotsElsewhere(int count) throws Exception {
        // Each hotspot goes straight to the API with the logged-in user's credentials and is
        // awaited in turn. Titles and addresses are numbered from 0, so 299 calls produce entries
        // 0 to 298.
        for (int i = 0; i < count; i++) {
            Hotspot hotspot = Hotspot.create("Kunde " + i, "Straße " + i, "", "", "");
            AppTest.<Hotspot>awaitDetail(listener -> AutoLoggApplication.api().addHotspot(auth().userid, auth().token, hotspot, listener));
        }
    }

    /**
     * Adding 299 to the seeded 2 makes 301 hotspots. The first load shows 300, and scrolling to
     * the last loaded row, position 299, fetches the one remaining.
     */
    @Test
    public void moreThan300HotspotsLoadPageByPage() throws Exception {
        logInSeededUser();
        addHotspotsElsewhere(299);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.navigation_hotspots));
        waitFor(() -> main.findViewById(R.id.recycler_hotspots) != null && list(main).getAdapter().getItemCount() == 300);
        list(main).scrollToPosition(299);
        waitFor(() -> list(main).getAdapter().getItemCount() == 301);
    }

    /**
     * A hotspot added after the list has loaded appears only after the refresh, which takes the
     * count from 2 to 3.
     */
    @Test
    public void pullToRefreshReloadsTheHotspots() throws Exception {
        MainActivity main = hotspotsOfSeededUser();
        addHotspotsElsewhere(1);
        pullToRefresh(main);
        waitFor(() -> list(main).getAdapter().getItemCount() == 3);
    }
}
