package com.melvitra.amvautologg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvitra.amvautologg.activities.LoginActivity;
import com.melvitra.amvautologg.activities.MainActivity;
import com.melvitra.amvautologg.activities.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.TimeZone;

import backend.BackendStandIn;

/**
 * The jobs of the profile screen.
 */
public class ProfileTest extends AppTest {

    private MainActivity openProfile() throws Exception {
        logInSeededUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.navigation_profile));
        // The condition checks the shown name as well as the view, because the first part alone
        // holds as soon as the view exists, before the name equals the seeded user's.
        waitFor(() -> main.findViewById(R.id.name) != null
                && "Max Mustermann".equals(((TextView) main.findViewById(R.id.name)).getText().toString()));
        return main;
    }

    private static String text(MainActivity main, int id) {
        // Any id used here must name a TextView; another view type throws ClassCastException, and
        // an id missing from the current layout throws NullPointerException.
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Taps the change of vehicle; the list of vehicles that it shows. */
    private static DialogFragment openVehicleList(MainActivity main) throws Exception {
        click(main.findViewById(R.id.btn_change_box));
        Fragment profile = main.getSupportFragmentManager().findFragmentById(R.id.content_main);
        // The dialog is looked up under the tag "ProfileFragment" in the profile fragment's child
        // manager, and the test waits for it because it may be added only after the click returns.
        waitFor(() -> profile.getChildFragmentManager().findFragmentByTag("ProfileFragment") != null);
        return (DialogFragment) profile.getChildFragmentManager().findFragmentByTag("ProfileFragment");
    }

    @Test
    public void showsTheProfileAndVehicle() throws Exception {
        MainActivity main = openProfile();
        assertEquals("VW Passat", text(main, R.id.car));
        assertEquals("M-AL 1234", text(main, R.id.plate));
        assertEquals("4711", text(main, R.id.autologg_id));
        // The expected text groups thousands with a dot, so 10340 km reads "10.340 km".
        assertEquals("10.340 km", text(main, R.id.km_value));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_change_box).getVisibility());
    }

    @Test
    public void changingTheVehicleShowsTheNewOne() throws Exception {
        MainActivity main = openProfile();
        DialogFragment vehicles = openVehicleList(main);
        android.widget.ListView list = vehicles.getView().findViewById(R.id.dialog_select_vehicle_list);
        // own boxes 4711 and 4712, then the shared 4713 (the shared 4712 is owned already)
        assertEquals(3, list.getCount());
        // Position 2 is the third entry, the shared box 4713, whose confirmation must then be
        // accepted before the car text changes to "Audi A4".
        list.performItemClick(list, 2, 2);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        click(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> "Audi A4".equals(text(main, R.id.car)));
    }

    @Test
    public void reservationTimesGivenInUtcShowInTheDevicesZone() throws Exception {
        // the seeded user has a reservation of its vehicle from 8 to 16 o'clock UTC
        Field store = BackendStandIn.class.getDeclaredField("store");
        store.setAccessible(true);
        JsonObject user = ((JsonObject) store.get(backend)).getAsJsonArray("users").get(0).getAsJsonObject();
        user.getAsJsonObject("profile").add("active_reservations", JsonParser.parseString(
                "[{\"startTime\": \"2026-12-11T08:00:00Z\", \"endTime\": \"2026-12-11T16:00:00Z\", \"plate\": \"M-AL 1234\"}]"));
        TimeZone deviceZone = TimeZone.getDefault();
        // In December Berlin is one hour ahead of UTC, so 08:00Z shows as 09:00 and 16:00Z as
        // 17:00, the text expected in the car field.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            MainActivity main = openProfile();
            waitFor(() -> "11.12.2026 09:00:00 - 11.12.2026 17:00:00".equals(text(main, R.id.car)));
        } finally {
            // Restores the zone so later tests keep the device's zone.
            TimeZone.setDefault(deviceZone);
        }
    }

    @Test
    public void vehicleListTurnedWithTheScreenTakesASearch() throws Exception {
        logInSeededUser();
        ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class).setup();
        click(turned.get().findViewById(R.id.navigation_profile));
        waitFor(() -> turned.get().findViewById(R.id.btn_change_box) != null);
        openVehicleList(turned.get());
        // recreate rebuilds the activity as a screen turn does, and the restored fragments are
        // looked up again, since the old references belong to the destroyed activity.
        turned.recreate();
        Fragment restored = turned.get().getSupportFragmentManager().findFragmentById(R.id.content_main);
        DialogFragment vehicles = (DialogFragment) restored.getChildFragmentManager().findFragmentByTag("ProfileFragment");
        ((SearchView) vehicles.getView().findViewById(R.id.dialog_select_vehicle_search_view)).setQuery("M-AL", false);
    }

    @Test
    public void changingTheVehicleWithoutASavedLoginShowsTheLoginScreen() throws Exception {
        MainActivity main = openProfile();
        // Without a saved login the change of vehicle must start LoginActivity instead of opening
        // the vehicle list.
        AutoLoggApplication.getAccountManager().logout(main);
        click(main.findViewById(R.id.btn_change_box));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void vehicleThatAnswersAfterTheProfileWasLeftAsksNothing() throws Exception {
        MainActivity main = openProfile();
        DialogFragment vehicles = openVehicleList(main);
        android.widget.ListView list = vehicles.getView().findViewById(R.id.dialog_select_vehicle_list);
        // Clearing the latest dialog lets the final assertNull see only dialogs opened after the
        // vehicle was picked.
        ShadowDialog.reset();
        list.performItemClick(list, 2, 2);
        // the open trips are chosen before the answer is taken
        main.findViewById(R.id.navigation_open_trips).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        // The pause and the waitFor with a condition true at once come before the check, so a late
        // answer to the vehicle pick has its chance to open a dialog.
        Thread.sleep(300);
        waitFor(() -> true);
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static void adaptMileage(MainActivity main, int answer, String km) throws Exception {
        click(main.findViewById(R.id.container_km));
        Fragment profile = main.getSupportFragmentManager().findFragmentById(R.id.content_main);
        DialogFragment question = (DialogFragment) profile.getChildFragmentManager().findFragmentByTag("adapt mileage");
        // Each answer of the question dialog opens an AlertDialog with the km input; its positive
        // button submits the value.
        click(question.getView().findViewById(answer));
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.milage_correction_input)).setText(km);
        click(input.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void adaptingTheMileageShowsTheNewKm() throws Exception {
        MainActivity main = openProfile();
        adaptMileage(main, R.id.btn_dialog_adapt_mileage_answer_a, "10500");
        waitFor(() -> "10.500 km".equals(text(main, R.id.km_value)));

        // Answer b goes through the same input dialog as answer a, and each new value must show,
        // 11000 as "11.000 km".
        adaptMileage(main, R.id.btn_dialog_adapt_mileage_answer_b, "11000");
        waitFor(() -> "11.000 km".equals(text(main, R.id.km_value)));
    }

    @Test
    public void linksAndSettingsOpenTheirScreens() throws Exception {
        MainActivity main = openProfile();
        click(main.findViewById(R.id.profile_imprint));
        // getNextStartedActivity takes the next started intent from the queue, so each check sees
        // only the intent of its own click.
        Intent imprint = shadowOf(main).getNextStartedActivity();
        assertEquals(main.getString(R.string.imprint_link), imprint.getDataString());

        click(main.findViewById(R.id.profile_feedback));
        Intent feedback = shadowOf(main).getNextStartedActivity();
        // The feedback click starts an intent that carries the mailto intent in EXTRA_INTENT, the
        // way a chooser wraps its target.
        Intent mail = feedback.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:" + main.getString(R.string.feedback_mail), mail.getDataString());

        click(main.findViewById(R.id.profile_settings));
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
