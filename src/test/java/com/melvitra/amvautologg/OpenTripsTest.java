/*
 * Tests the open-trips list that MainActivity shows under the fragment tag "open-trips". The tests
 * cover its rows, the count badge on the bottom navigation, marking trips as private or business,
 * connecting selected trips, gaps in the mileage, the mileage prompt, the one-time hints and
 * paging. Several tests call the fragment's callbacks such as onTripMarkedAsPrivate directly
 * instead of acting on a row. Others change the server first, through AutoLoggApplication.api() or
 * markPrivateElsewhere, to check how the screen reacts to data it has not loaded. The seeded user
 * starts with four open trips, so lists and badges are compared against 4 and against the counts
 * that follow from each change.
 */
package com.melvitra.amvautologg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.melvitra.amvautologg.activities.MainActivity;
import com.melvitra.amvautologg.activities.TripDetailActivity;
import com.melvitra.amvautologg.adapters.trips.OpenTripsAdapter;
import com.melvitra.amvautologg.fragments.trips.OpenTripsFragment;
import com.melvitra.amvautologg.network.models.Gap;
import com.melvitra.amvautologg.network.models.Trip;
import com.melvitra.amvautologg.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The jobs of the open-trips screen in MainActivity, against the backend stand-in.
 */
public class OpenTripsTest extends AppTest {

    private static OpenTripsFragment fragment(MainActivity main) {
        // Gives null if the fragment is not added under that tag, so callers need the open-trips
        // tab to be shown.
        return (OpenTripsFragment) main.getSupportFragmentManager().findFragmentByTag("open-trips");
    }

    private static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.recycler_open_trips);
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * getBadge gives null when no badge was created, so this throws unless the screen has already
     * set a count.
     */
    private static int badge(MainActivity main) {
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        return navigation.getBadge(R.id.navigation_open_trips).getNumber();
    }

    /**
     * Newest first puts the latest trip at position 0. None of the seeded trips is mixed, so no
     * laid-out row may show the mixed label.
     */
    @Test
    public void listsOpenTripsNewestFirstWithTheirCount() throws Exception {
        MainActivity main = openTripsOfSeededUser();
        RecyclerView list = list(main);
        assertEquals("Hauptstraße 5, 85354 Freising", text(list, 0, R.id.start_address));
        assertEquals("M-AL 1234", text(list, 0, R.id.trip_list_plate));
        assertEquals(4, badge(main));
        // Only the rows currently attached to the RecyclerView are checked.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertNotEquals(View.VISIBLE, list.getChildAt(i).findViewById(R.id.mixed_trip_label).getVisibility());
        }
    }

    /**
     * The first trip's addresses and times are cleared and the list is set back on the adapter, so
     * the row at position 0 is rebound. Each of its text fields, the date included, must then be
     * empty rather than keeping what the holder showed before.
     */
    @Test
    public void rowOfATripWithoutAddressesAndTimesShowsNoneOfTheTripShownBefore() throws Exception {
        MainActivity main = openTripsOfSeededUser();
        OpenTripsAdapter adapter = (OpenTripsAdapter) list(main).getAdapter();
        List<Trip> trips = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            trips.add(adapter.getItem(i));
        }
        Trip recording = trips.get(0);
        recording.startAddress = null;
        recording.endAddress = null;
        recording.startTime = null;
        recording.endTime = null;
        adapter.setData(trips);
        waitFor(() -> list(main).findViewHolderForAdapterPosition(0) != null);
        for (int id : new int[]{R.id.start_address, R.id.end_address, R.id.start_time_display, R.id.end_time_display, R.id.date}) {
            assertEquals("", text(list(main), 0, id));
        }
    }

    @Test
    public void markingPrivateRemovesTheTripAndLowersTheCount() throws Exception {
        MainActivity main = openTripsOfSeededUser();
        // The callback is given an adapter position. Marking the top row drops both the list and
        // the badge from 4 to 3.
        fragment(main).onTripMarkedAsPrivate(0);
        waitFor(() -> list(main).getAdapter().getItemCount() == 3);
        assertEquals(3, badge(main));
    }

    @Test
    public void markingBusinessOpensTheTripDetail() throws Exception {
        MainActivity main = openTripsOfSeededUser();
        fragment(main).onTripMarkedAsBusiness(0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TripDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The trip handed on to TripDetailActivity must carry typeTrip 1.
        assertEquals(1, ((Trip) intent.getSerializableExtra("trip detail")).typeTrip);
    }

    private static void selectForConnection(MainActivity main, int... positions) {
        for (int position : positions) {
            // Tapping a row's date circle adds that row to the connection selection. The positions
            // must be rows that are currently laid out.
            click(list(main).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.circle_date));
        }
    }

    /**
     * Rows 1 and 2 are consecutive. Selecting them switches the bottom message to the save label,
     * and saving merges the two rows into one, so the count goes from 4 to 3. The merged row at
     * position 1 then shows the chain icon.
     */
    @Test
    public void connectingConsecutiveTripsMakesOneConnectedTrip() throws Exception {
        MainActivity main = openTripsOfSeededUser();
        selectForConnection(main, 1, 2);
        TextView message = main.findViewById(R.id.tv_message);
        assertEquals(main.getString(R.string.connect_trips_btn_save), message.getText().toString());
        click(main.findViewById(R.id.action_button));
        waitFor(() -> list(main).getAdapter() != null && list(main).getAdapter().getItemCount() == 3
                && list(main).findViewHolderForAdapterPosition(1) != null);
        View chain = list(main).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.connected_trip_icon);
        assertEquals(View.VISIBLE, chain.getVisibility());
    }

    /**
     * Rows 0 and 1 are separated by a gap in the mileage. Instead of connecting them, a toast
     * explains why, and the gap opens in a new screen with its end at km 10270.
     */
    @Test
    public void connectingOverAKmGapOpensTheGap() throws Exception {
        MainActivity main = openTripsOfSeededUser();
        selectForConnection(main, 0, 1);
        click(main.findViewById(R.id.action_button));
        // peek waits for the started intent without removing it, so the toast is checked first and
        // the intent is taken afterwards.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(main.getString(R.string.error_trips_not_connectable_because_of_gaps), ShadowToast.getTextOfLatestToast());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("gap", false));
        assertEquals(10270, ((Gap) intent.getSerializableExtra("gap_detail")).endKm);
    }

    @Test
    public void gapWarningOpensTheGap() throws Exception {
        MainActivity main = openTripsOfSeededUser();
        TextView message = main.findViewById(R.id.tv_message);
        // The gap warning replaces the bottom message once the trips have loaded, so its text is
        // awaited before the button is pressed.
        waitFor(() -> main.getString(R.string.warning_gap).equals(message.getText().toString()));
        click(main.findViewById(R.id.action_button));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TripDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(10300, ((Gap) intent.getSerializableExtra("gap_detail")).startKm);
    }

    /**
     * The demo user has no known mileage, so a dialog asks for it. Non-numeric input keeps the
     * dialog open with an error, while a number leads to a confirmation dialog. A second
     * MainActivity built after that must open no dialog at all.
     */
    @Test
    public void unknownMileageIsAskedForOnce() throws Exception {
        logInDemoUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText km = input.findViewById(R.id.milage_correction_input);
        km.setText("abc");
        click(input.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(main.getString(R.string.no_valid_number), km.getError().toString());

        km.setText("1234");
        click(input.getButton(DialogInterface.BUTTON_POSITIVE));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> !confirm.isShowing());

        // Clearing the recorded dialogs lets the final null check see only dialogs from the second
        // activity.
        ShadowDialog.reset();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> list(again).getAdapter().getItemCount() == 3);
        // Sleeping, then letting queued work run, gives a delayed dialog the chance to appear
        // before the null check.
        Thread.sleep(300);
        waitFor(() -> true);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * The flag for hint one starts true. Tapping hint one clears that flag and brings up hint two,
     * and tapping hint two clears the second flag.
     */
    @Test
    public void infoHintsShowOnceOneAfterTheOther() throws Exception {
        MainActivity main = openTripsOfSeededUser();
        assertTrue(PreferenceUtil.getShowInfoHudOneInOpenTrips(main));
        waitFor(() -> shadowOf(main.getApplication()).getLatestPopupWindow() != null);
        TextView hint = (TextView) shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(main.getString(R.string.hud_one), hint.getText().toString());
        click(hint);
        assertFalse(PreferenceUtil.getShowInfoHudOneInOpenTrips(main));
        TextView second = (TextView) shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(main.getString(R.string.hud_two), second.getText().toString());
        click(second);
        assertFalse(PreferenceUtil.getShowInfoHudTwoInOpenTrips(main));
    }

    @Test
    public void refusedMarkingKeepsTheTrip() throws Exception {
        MainActivity main = openTripsOfSeededUser();
        // meanwhile the trip was connected with the next one on another device, and is no longer there
        AppTest.<Trip>awaitDetail(listener -> AutoLoggApplication.api().connectTrips(auth().userid, auth().token, Arrays.asList("201", "202"), listener));
        // The server refuses to mark the row at position 3, so a toast reports it and both the
        // list and the badge stay at 4.
        fragment(main).onTripMarkedAsPrivate(3);
        waitFor(() -> main.getString(R.string.open_trips_error_mark_as_private).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, list(main).getAdapter().getItemCount());
        assertEquals(4, badge(main));
    }

    /**
     * Rows 1 and 2 are selected before trip "203" is marked private on the server. The connection
     * is then refused with a toast, and no screen is started.
     */
    @Test
    public void tripsThatAreNoLongerOpenAreNotConnected() throws Exception {
        MainActivity main = openTripsOfSeededUser();
        selectForConnection(main, 1, 2);
        markPrivateElsewhere("203");
        click(main.findViewById(R.id.action_button));
        waitFor(() -> main.getString(R.string.error_trips_not_connectable).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void pullToRefreshReloadsTheList() throws Exception {
        MainActivity main = openTripsOfSeededUser();
        // The change made on the server shows only after the refresh, which takes the count from 4
        // to 3.
        markPrivateElsewhere("204");
        pullToRefresh(main);
        waitFor(() -> list(main).getAdapter().getItemCount() == 3);
    }

    @Test
    public void withoutOpenTripsTheEmptyViewShows() throws Exception {
        MainActivity main = openTripsOfSeededUser();
        // Each round marks the top row and waits for the count to drop by one, from 4 down to 0.
        // left is a separate final copy because the lambda cannot capture the changing loop
        // variable.
        for (int count = 4; count > 0; count--) {
            fragment(main).onTripMarkedAsPrivate(0);
            int left = count - 1;
            waitFor(() -> list(main).getAdapter().getItemCount() == left);
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.container_empty_open_trips).getVisibility());
    }

    @Test
    public void moreThan300OpenTripsLoadPageByPage() throws Exception {
        logInSeededUser();
        // the second vehicle's box recorded 320 trips
        awaitSuccess(listener -> AutoLoggApplication.api().activateBoxForUser(auth().userid, auth().token, 4712, true, listener));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first page holds 300 trips. Scrolling to its last row, position 299, fetches the
        // rest up to 320, and the badge shows all 320.
        waitFor(() -> list(main).getAdapter().getItemCount() == 300);
        list(main).scrollToPosition(299);
        waitFor(() -> list(main).getAdapter().getItemCount() == 320);
        assertEquals(320, badge(main));
    }
}
