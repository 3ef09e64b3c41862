/*
 * Drives TripDetailActivity through Robolectric the way a user reaches it, in one of three ways.
 * One is tapping an open trip in MainActivity's list and building the detail from the intent that
 * the tap started. Another is building it directly with a server trip in its extras. The third is
 * following MainActivity's gap warning. Each test then types, taps and confirms dialogs, waits for
 * asynchronous loads and saves with the inherited waitFor, and checks the result code, the
 * detail's views or the trip as serverTrip reads it back. The helpers act on ShadowDialog's latest
 * dialog, so each step must act before another dialog is shown.
 */
package com.melvitra.amvautologg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.melvitra.amvautologg.activities.HotspotsActivity;
import com.melvitra.amvautologg.activities.LoginActivity;
import com.melvitra.amvautologg.activities.MainActivity;
import com.melvitra.amvautologg.activities.TripDetailActivity;
import com.melvitra.amvautologg.network.models.ReservationJobDto;
import com.melvitra.amvautologg.network.models.Trip;
import com.melvitra.amvautologg.utils.DateUtil;
import com.melvitra.amvautologg.utils.TextProposalsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

/**
 * The trip detail, opened from the open-trips list (or, for classified trips, with the server's trip as the search
 * list opens it), against the backend stand-in.
 */
public class TripDetailTest extends AppTest {

    /** Taps the open trip at the position and opens the trip detail that the tap starts. */
    private static TripDetailActivity openTripDetail(MainActivity main, int position) throws Exception {
        RecyclerView list = main.findViewById(R.id.recycler_open_trips);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the list
        // must already show this position. The tap goes to the row's item_container, not to the
        // row view itself.
        click(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_container));
        // Robolectric only records the started intent and does not run it, so the detail is built
        // from it here to receive the extras MainActivity put in.
        return loaded(Robolectric.buildActivity(TripDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get());
    }

    /** The trip detail of a classified trip, with the server's trip in the "trip detail" extra as the search list passes it. */
    private static TripDetailActivity classifiedTripDetail(String itemid) throws Exception {
        logInSeededUser();
        // Classified trips are opened with the server's trip object instead of a list tap, using
        // the same two extras the search list sets.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripDetailActivity.class)
                .putExtra("fragment", "TripDetailFragment").putExtra("trip detail", serverTrip(itemid));
        return loaded(Robolectric.buildActivity(TripDetailActivity.class, intent).setup().get());
    }

    /** Waits until the trip detail has loaded its trip and the loading dialog is gone. */
    private static TripDetailActivity loaded(TripDetailActivity detail) throws Exception {
        waitFor(() -> {
            // Each poll advances the main looper's clock by one second, so posted and delayed work
            // runs; waitFor repeats this until the condition holds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // This relies on the loading dialog being the latest one shown; if another dialog
            // opened after it, that dialog is checked instead.
            return !ShadowDialog.getLatestDialog().isShowing();
        });
        return detail;
    }

    private static void save(Activity detail) {
        click(detail.findViewById(R.id.action_button));
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void confirm() {
        // The latest dialog must be an androidx AlertDialog, or the cast throws.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void privateTripIsSavedAndLeavesTheOpenTrips() throws Exception {
        MainActivity main = openTripsOfSeededUser();
        TripDetailActivity detail = openTripDetail(main, 0);
        // Position 0 is trip 204, the trip later read back with serverTrip. Its km values show
        // with a dot as the thousands separator: 10.300 to 10.340, so 40 km.
        assertEquals("Hauptstraße 5, 85354 Freising", text(detail, R.id.starting_point));
        assertTrue(text(detail, R.id.km_start).contains("10.300 km"));
        assertTrue(text(detail, R.id.km_end).contains("10.340 km"));

        click(detail.findViewById(R.id.private_type_button));
        save(detail);
        // Saving is asynchronous, so the test waits for the activity to finish itself before it
        // reads the result code.
        waitFor(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // A new MainActivity reloads the list: the four open trips of the seeded vehicle, minus
        // the one just classified, leave three.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView listAgain = again.findViewById(R.id.recycler_open_trips);
        waitFor(() -> listAgain.getAdapter().getItemCount() == 3);
    }

    @Test
    public void businessTripNeedsPartnerAndPurposeWhichBecomeProposals() throws Exception {
        MainActivity main = openTripsOfSeededUser();
        TripDetailActivity detail = openTripDetail(main, 0);
        // Saving with an empty partner fails in the form. The partner field gets the detail_empty
        // error and the activity stays open.
        save(detail);
        TextView partner = detail.findViewById(R.id.business_partner);
        assertEquals(detail.getString(R.string.detail_empty), partner.getError().toString());
        assertFalse(detail.isFinishing());

        type(detail, R.id.business_partner, "Firma Maier");
        type(detail, R.id.purpose, "Angebot besprechen");
        save(detail);
        waitFor(detail::isFinishing);
        Trip saved = serverTrip("204");
        // No type button is tapped, so the saved typeTrip of 1 shows that business is preselected
        // for an open trip.
        assertEquals(1, saved.typeTrip);
        assertEquals("Firma Maier", saved.partner);
        // The typed partner and purpose become proposals, read back here through the activity as
        // Context.
        assertTrue(TextProposalsUtil.getPartnerList(detail).contains("Firma Maier"));
        assertTrue(TextProposalsUtil.getPurposeList(detail).contains("Angebot besprechen"));
    }

    @Test
    public void tripThatIsNotEditableShowsItsDistanceAndSavesNothing() throws Exception {
        // Trip 104 is classified and not editable. tv_message shows its distance, the type section
        // is shown but its inputs are disabled, and save leaves the activity open.
        TripDetailActivity detail = classifiedTripDetail("104");
        assertEquals("30 km", text(detail, R.id.tv_message));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.type_of_trip).getVisibility());
        assertFalse(detail.findViewById(R.id.business_partner).isEnabled());
        save(detail);
        assertFalse(detail.isFinishing());
    }

    @Test
    public void tripDetailWithoutItsTripOrALoginCloses() throws Exception {
        logInSeededUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripDetailActivity.class)
                .putExtra("fragment", "TripDetailFragment").putExtra("trip detail", serverTrip("204"));
        // turned, the screen gets its fragment back without the trip
        ActivityController<TripDetailActivity> turned = Robolectric.buildActivity(TripDetailActivity.class, intent).setup();
        loaded(turned.get());
        // recreate() runs the full destroy and create cycle with saved state, as a configuration
        // change does; finishing is the required outcome.
        turned.recreate();
        assertTrue(turned.get().isFinishing());

        // After logout the same intent, trip extra included, leads to LoginActivity, so the login
        // check does not depend on a missing trip.
        AutoLoggApplication.getAccountManager().logout(RuntimeEnvironment.getApplication());
        TripDetailActivity detail = Robolectric.buildActivity(TripDetailActivity.class, intent).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mixedTripIsSavedWithItsSplitOfTheDistance() throws Exception {
        MainActivity main = openTripsOfSeededUser();
        TripDetailActivity detail = openTripDetail(main, 0);
        click(detail.findViewById(R.id.mixed_type_button));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mixed_trip_container).getVisibility());
        ((SeekBar) detail.findViewById(R.id.seekbar_mixed_trip)).setProgress(30);
        assertEquals("10 km", text(detail, R.id.seekbar_right_value));
        type(detail, R.id.business_partner, "Firma Maier");
        type(detail, R.id.purpose, "Angebot besprechen");
        save(detail);
        waitFor(detail::isFinishing);
        Trip saved = serverTrip("204");
        // typeTrip 3 comes from the mixed button; the split is stored separately in mixedTrip.
        assertEquals(3, saved.typeTrip);
        assertEquals(30, saved.mixedTrip.getBusinessTripDistance());
        assertEquals(10, saved.mixedTrip.getPrivateTripDistance());
        assertEquals(0, saved.mixedTrip.getCommuteTripDistance());
    }

    @Test
    public void mixedTripIsOfferedOnlyInGermany() throws Exception {
        logInSeededUser();
        // The country is changed on the settings object in place, before MainActivity is built,
        // which is why this test logs in itself instead of calling openTripsOfSeededUser. No new
        // LiveData value is set, so observers are not notified.
        AutoLoggApplication.get().getUserSettingsLiveData().getValue().country = "AT";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView trips = main.findViewById(R.id.recycler_open_trips);
        // Waiting for all four open trips makes sure position 0 is bound before openTripDetail
        // taps it.
        waitFor(() -> trips.getAdapter().getItemCount() == 4);
        TripDetailActivity detail = openTripDetail(main, 0);
        assertEquals(View.GONE, detail.findViewById(R.id.mixed_type_button).getVisibility());
    }

    @Test
    public void jobIsChosenFromTheVehiclesUnexpiredJobsWithItsDescription() throws Exception {
        MainActivity main = openTripsOfSeededUser();
        TripDetailActivity detail = openTripDetail(main, 0);
        AutoCompleteTextView job = detail.findViewById(R.id.job);
        TextView description = detail.findViewById(R.id.job_description);
        // The job suggestions arrive after the detail opens, so the adapter stays null until then;
        // two unexpired jobs come back for this trip's vehicle.
        waitFor(() -> job.getAdapter() != null);
        ListAdapter jobs = job.getAdapter();
        assertEquals(2, jobs.getCount());
        assertEquals("A-1001", ((ReservationJobDto) jobs.getItem(0)).sourceId);

        job.setText("A-1001");
        // Calls the item-click listener directly for the first row, with a null parent and view,
        // which the listener has to tolerate.
        job.getOnItemClickListener().onItemClick(null, null, 0, 0);
        waitFor(() -> description.getVisibility() == View.VISIBLE);
        assertEquals("Wartung Heizungsanlage", description.getText().toString());

        job.requestFocus();
        job.setText("X-1");
        // Focus leaves the job field for notes, as a user would after typing an unknown code. The
        // description is then shown with the no-description text instead of being hidden.
        detail.findViewById(R.id.notes).requestFocus();
        waitFor(() -> description.getVisibility() == View.VISIBLE);
        assertEquals(detail.getString(R.string.trip_detail_no_job_description), description.getText().toString());

        // A job code that is set as text, without being picked from the list, is still saved as
        // typed.
        job.setText("A-1002");
        type(detail, R.id.business_partner, "Firma Maier");
        type(detail, R.id.purpose, "Montage");
        save(detail);
        waitFor(detail::isFinishing);
        assertEquals("A-1002", serverTrip("204").job);
    }

    @Test
    public void connectedTripIsSplitIntoItsTrips() throws Exception {
        TripDetailActivity detail = classifiedTripDetail("105");
        // Trip 105 is connected, and the split asks for confirmation. Afterwards its sub trip 1051
        // reads back as no longer connected.
        click(detail.findViewById(R.id.split_connected_trip));
        confirm();
        waitFor(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertFalse(serverTrip("1051").isConnected);
    }

    @Test
    public void subTripOfAConnectedTripOpensReadOnly() throws Exception {
        TripDetailActivity detail = classifiedTripDetail("105");
        RecyclerView subTrips = detail.findViewById(R.id.recycler_duration);
        assertEquals(2, subTrips.getAdapter().getItemCount());
        // Tapping a sub-trip row swaps the detail to that sub trip inside the same activity, shown
        // by its different end point.
        click(subTrips.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.trip_detail_connected_trip_data));
        waitFor(() -> text(detail, R.id.end_point).equals("Leopoldstraße 10, 80802 München"));
        assertEquals(View.GONE, detail.findViewById(R.id.action_button).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.trip_type_buttons).getVisibility());
        // A null key listener makes the EditText ignore typed input.
        assertNull(((EditText) detail.findViewById(R.id.end_point)).getKeyListener());

        // Back returns to the connected trip inside the same activity instead of finishing it, and
        // the split button shows again.
        detail.onBackPressed();
        waitFor(() -> text(detail, R.id.end_point).equals("Flughafen München, 85356 München"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.split_connected_trip).getVisibility());
    }

    @Test
    public void driverIsUnassignedFromTheTrip() throws Exception {
        MainActivity main = openTripsOfSeededUser();
        TripDetailActivity detail = openTripDetail(main, 0);
        // The unassign section shows for trip 204; unassigning needs the confirm dialog and then
        // finishes with RESULT_OK.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.unassign_driver_container).getVisibility());
        click(detail.findViewById(R.id.unassign_button));
        confirm();
        waitFor(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void addressIsLinkedToAPickedHotspot() throws Exception {
        MainActivity main = openTripsOfSeededUser();
        TripDetailActivity detail = openTripDetail(main, 0);
        click(detail.findViewById(R.id.starting_hotspot));
        // Choosing a hotspot starts another activity for a result. Robolectric only records that
        // intent, so HotspotsActivity is built from it here.
        Intent pick = shadowOf(detail).getNextStartedActivity();
        HotspotsActivity hotspots = Robolectric.buildActivity(HotspotsActivity.class, pick).setup().get();
        RecyclerView list = hotspots.findViewById(R.id.recycler_hotspots);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        click(list.findViewHolderForAdapterPosition(0).itemView);

        // Robolectric does not pass results between separately built activities, so the hotspot
        // screen's result code and intent are handed to the detail by hand, together with the
        // original request intent.
        shadowOf(detail).receiveResult(pick, shadowOf(hotspots).getResultCode(), shadowOf(hotspots).getResultIntent());
        // The starting point now shows the hotspot's title in place of its address, and saving
        // links the hotspot to trip 204.
        assertEquals("Büro", text(detail, R.id.starting_point));
        click(detail.findViewById(R.id.private_type_button));
        save(detail);
        waitFor(detail::isFinishing);
        assertEquals("Büro", serverTrip("204").startHotspot.title);
    }

    /** The gap between the open trips 203 and 204, opened through the gap warning of the open-trips screen. */
    private static TripDetailActivity gapDetail() throws Exception {
        MainActivity main = openTripsOfSeededUser();
        // The gap warning appears only after the open trips load, and the screen's action button
        // then opens the gap detail. This helper does not call loaded, so callers act on the
        // detail as soon as it is set up.
        waitFor(() -> main.getString(R.string.warning_gap).equals(text(main, R.id.tv_message)));
        click(main.findViewById(R.id.action_button));
        TripDetailActivity detail = Robolectric.buildActivity(TripDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(detail.getString(R.string.save_gap), text(detail, R.id.tv_message));
        return detail;
    }

    /** Picks the date and then the time in the two pickers that a date field opens. */
    private static void pickDateAndTime(TripDetailActivity detail, int field, int day, int hour) {
        click(detail.findViewById(field));
        // Confirming the date picker opens the time picker, so each dialog is taken as the latest
        // one right after the click that opened it. Year and month are fixed, only day and hour
        // vary, and minutes are always 0.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2026, Calendar.DECEMBER, day);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, 0);
        click(time.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void gapIsFilledWithATripAndTheWarningIsGone() throws Exception {
        TripDetailActivity detail = gapDetail();
        // the gap lies between the end of trip 203 (its offset written with a colon) and the start of trip 204, and its times show on the gap screen
        assertTrue(detail.findViewById(R.id.date_from).isShown() && detail.findViewById(R.id.date_to).isShown());
        // The expected text comes from the app's own formatter applied to trip 203's end time
        // written without a colon, so the screen must read both offset forms alike.
        assertEquals(DateUtil.getDateAndTimeInHoursAndMinutes("2026-12-01T12:30:00+0100"), text(detail, R.id.date_from));
        // The gap starts at trip 203's end, 10,270 km, and ends where trip 204 starts, 10,300 km,
        // which leaves 30 km for the inserted trip.
        assertEquals("Abfahrt: 10.270 km", text(detail, R.id.km_start));
        pickDateAndTime(detail, R.id.date_from, 1, 15);
        pickDateAndTime(detail, R.id.date_to, 1, 16);
        assertEquals("01.12.2026, 16:00", text(detail, R.id.date_to));
        save(detail);
        waitFor(detail::isFinishing);
        // A successful gap save finishes with result code 105, not with RESULT_OK.
        assertEquals(105, shadowOf(detail).getResultCode());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView trips = main.findViewById(R.id.recycler_open_trips);
        // The four open trips plus the inserted one make five. With the gap closed, the message
        // line starts with that count instead of showing the warning.
        waitFor(() -> trips.getAdapter().getItemCount() == 5);
        waitFor(() -> text(main, R.id.tv_message).startsWith("5 "));
    }

    @Test
    public void gapTimesStayWithinTheGap() throws Exception {
        TripDetailActivity detail = gapDetail();
        String before = text(detail, R.id.date_to);
        // Day 2 at 10:00 lies past the gap's end, so the pick is refused with a toast and the old
        // end time is kept rather than clamped.
        pickDateAndTime(detail, R.id.date_to, 2, 10);
        assertEquals(detail.getString(R.string.time_not_valid), ShadowToast.getTextOfLatestToast());
        assertEquals(before, text(detail, R.id.date_to));
    }

    @Test
    public void gapWithLoweredEndKmNeedsAnEarlierEndTime() throws Exception {
        TripDetailActivity detail = gapDetail();
        click(detail.findViewById(R.id.edit_end_mileage));
        AlertDialog km = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) km.findViewById(R.id.milage_correction_input)).setText("10280");
        click(km.getButton(DialogInterface.BUTTON_POSITIVE));
        // raised again, still below the gap's end
        click(detail.findViewById(R.id.edit_end_mileage));
        km = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) km.findViewById(R.id.milage_correction_input)).setText("10290");
        click(km.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(text(detail, R.id.km_end).contains("10.290"));
        save(detail);
        // The error dialog is read right after the click with no waiting, so the check runs when
        // save is tapped, and the activity stays open.
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(detail.getString(R.string.gap_save_end_time_wrong_error_message),
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void gapRefusedByTheServerShowsWhy() throws Exception {
        TripDetailActivity detail = gapDetail();
        // 18:00 to 16:00 puts the arrival before the departure. The dialog shows the server's
        // error text verbatim, which is why the test waits for it.
        pickDateAndTime(detail, R.id.date_from, 1, 18);
        pickDateAndTime(detail, R.id.date_to, 1, 16);
        save(detail);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Die Ankunft liegt vor der Abfahrt", message.getText().toString());

        // meanwhile the same gap is filled in a second trip detail
        pickDateAndTime(detail, R.id.date_from, 1, 15);
        // The second detail fills the same gap first. When the first detail saves again, its gap
        // is gone, so the insert is refused with the insert_trip_not_possible toast and the detail
        // stays open.
        TripDetailActivity second = gapDetail();
        save(second);
        waitFor(second::isFinishing);
        save(detail);
        waitFor(() -> detail.getString(R.string.insert_trip_not_possible).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.isFinishing());
    }
}
