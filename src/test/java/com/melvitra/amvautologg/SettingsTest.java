package com.melvitra.amvautologg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.melvitra.amvautologg.activities.MainActivity;
import com.melvitra.amvautologg.activities.SettingsActivity;
import com.melvitra.amvautologg.activities.TripDetailActivity;
import com.melvitra.amvautologg.network.models.UserAuth;
import com.melvitra.amvautologg.network.models.UserSettings;
import com.melvitra.amvautologg.utils.MixedTripUtil;
import com.melvitra.amvautologg.utils.TextProposalsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Settings (sort order, text proposals, a failed load), the country choice and the statistics charts.
 */
public class SettingsTest extends AppTest {

    @Test
    public void ascendingSortOrderListsTheOldestOpenTripFirst() throws Exception {
        logInSeededUser();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        RadioButton descending = settings.findViewById(R.id.settings_open_trip_sort_direction_desc_on_btn);
        // The descending button becomes checked once the settings have loaded, so the ascending
        // click changes loaded settings; the pause and waitFor afterwards let the save answer
        // arrive.
        waitFor(descending::isChecked);
        click(settings.findViewById(R.id.settings_open_trip_sort_direction_asc_on_btn));
        Thread.sleep(300);
        waitFor(() -> true);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recycler_open_trips);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        TextView start = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.start_address);
        // With ascending order the first of the 4 open trips is the oldest one, which starts at
        // this address.
        assertEquals("Flughafen München, 85356 München", start.getText().toString());
    }

    @Test
    public void countryIsAskedForOnceAndGermanyEnablesMixedTrips() throws Exception {
        logInSeededUser();
        UserSettings withoutCountry = AutoLoggApplication.get().getUserSettingsLiveData().getValue();
        withoutCountry.country = null;
        // The settings are saved with a null country and then reloaded, so the app sees a user
        // without a country.
        AppTest.<UserSettings>awaitDetail(listener -> AutoLoggApplication.api().saveUserSettings(auth().userid, auth().token, withoutCountry, listener));
        AutoLoggApplication.get().refreshUserSettings(RuntimeEnvironment.getApplication());

        // a device language without a country is not offered as a country
        Locale deviceLocale = Locale.getDefault();
        // Locale.GERMAN has a language but no country, so the device locale gives no country to
        // offer; the default locale is restored in the finally block.
        Locale.setDefault(Locale.GERMAN);
        ListView countries;
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            countries = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        } finally {
            Locale.setDefault(deviceLocale);
        }
        int germany = -1;
        for (int i = 0; i < countries.getCount(); i++) {
            TextView shown = countries.getAdapter().getView(i, null, countries).findViewById(android.R.id.text1);
            // Each row's text must end with its locale's display country, and the row whose
            // country code is "DE" is remembered.
            assertTrue(shown.getText().toString().endsWith(((Locale) countries.getItemAtPosition(i)).getDisplayCountry()));
            if ("DE".equals(((Locale) countries.getItemAtPosition(i)).getCountry())) {
                germany = i;
            }
        }
        assertTrue(germany >= 0);
        countries.performItemClick(countries, germany, germany);
        Thread.sleep(300);
        waitFor(() -> true);

        AutoLoggApplication.get().refreshUserSettings(RuntimeEnvironment.getApplication());
        // After the pick the settings are reloaded and must hold "DE", which is what enables mixed
        // trips.
        waitFor(() -> "DE".equals(AutoLoggApplication.get().getUserSettingsLiveData().getValue().country));
        assertTrue(MixedTripUtil.isMixedTripEnabled());
        // Clearing the latest dialog makes the null check below see only dialogs from the second
        // MainActivity, which must not ask for the country again.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> true);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void statisticsShowOneBarPerMonthWithItsLabelOrNoData() throws Exception {
        logInSeededUser();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // the answer arrives once the app has gone to the background, and the charts are there on its return
        main.findViewById(R.id.navigation_statistics).performClick();
        // Pausing, saving state and stopping puts the app in the background while the statistics
        // answer arrives; the charts are read after start and resume.
        controller.pause().saveInstanceState(new Bundle()).stop();
        Thread.sleep(300);
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.chart_year) != null);
        controller.start().resume();
        Fragment year = main.getSupportFragmentManager().findFragmentById(R.id.chart_year);
        BarChart chart = year.getView().findViewById(R.id.chart);
        assertNotNull(chart.getData());
        List<BarEntry> bars = chart.getData().getDataSets().get(0).getEntries();
        // The year chart has one bar per month, 12 in all, with data in total above zero, and the
        // x-axis label at 11 must equal the label stored in the last bar's data.
        assertEquals(12, bars.size());
        float total = 0;
        for (BarEntry bar : bars) {
            total += bar.getY();
        }
        assertTrue(total > 0);
        String label = chart.getXAxis().getValueFormatter().getFormattedValue(11, chart.getXAxis());
        assertEquals(((com.melvitra.amvautologg.network.models.StatusOneAspect) bars.get(11).getData()).label, label);
        assertEquals(View.GONE, year.getView().findViewById(R.id.layout_no_data).getVisibility());
        // no trip in the last seven days
        Fragment week = main.getSupportFragmentManager().findFragmentById(R.id.chart_week);
        // The week chart shows its no-data layout because no trip falls in the last seven days.
        assertEquals(View.VISIBLE, week.getView().findViewById(R.id.layout_no_data).getVisibility());
    }

    @Test
    public void deletedProposalIsNoLongerProposedButTheFixedOneStays() throws Exception {
        logInSeededUser();
        TextProposalsUtil.addPartner(RuntimeEnvironment.getApplication(), "Firma Maier");
        TextProposalsUtil.addPurpose(RuntimeEnvironment.getApplication(), "Montage");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        click(settings.findViewById(R.id.btn_edit_proposal_partner));
        ListView partners = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Row 0 is the fixed proposal "Arbeitsweg", whose delete button is invisible; row 1 is the
        // added one, whose delete button removes it.
        assertEquals(View.INVISIBLE, partners.getAdapter().getView(0, null, partners).findViewById(R.id.btn_delete).getVisibility());
        click(partners.getAdapter().getView(1, null, partners).findViewById(R.id.btn_delete));
        assertEquals(1, partners.getAdapter().getCount());
        assertEquals(Collections.singletonList("Arbeitsweg"), TextProposalsUtil.getPartnerList(settings));

        click(settings.findViewById(R.id.btn_edit_proposal_purpose));
        ListView purposes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(View.INVISIBLE, purposes.getAdapter().getView(0, null, purposes).findViewById(R.id.btn_delete).getVisibility());
        click(purposes.getAdapter().getView(1, null, purposes).findViewById(R.id.btn_delete));
        assertEquals(Collections.singletonList("Arbeitsweg"), TextProposalsUtil.getPurposeList(settings));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView trips = main.findViewById(R.id.recycler_open_trips);
        waitFor(() -> trips.getAdapter().getItemCount() == 4);
        click(trips.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_container));
        // The trip detail is built from the intent the row click started, and its partner field
        // must offer only the fixed proposal.
        TripDetailActivity detail = Robolectric.buildActivity(TripDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListAdapter proposed = ((AutoCompleteTextView) detail.findViewById(R.id.business_partner)).getAdapter();
        assertEquals(1, proposed.getCount());
        assertEquals("Arbeitsweg", proposed.getItem(0));
    }

    private static String latestDialogMessage() {
        // Returns null when no dialog is open or the dialog has no message view.
        TextView message = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** The saved login with a token that the server refuses from now on. */
    private static void refuseToken() {
        UserAuth auth = auth();
        auth.token = "abgelaufen";
        // Stores the login with the refused token, so the next request of the app fails.
        AutoLoggApplication.getAccountManager().login(RuntimeEnvironment.getApplication(), auth);
    }

    @Test
    public void settingsThatCannotBeLoadedOrSavedAreReported() throws Exception {
        logInSeededUser();
        refuseToken();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // With the refused token the settings cannot load, and the no-profile message must show.
        waitFor(() -> settings.getString(R.string.no_profile_message).equals(latestDialogMessage()));

        logInSeededUser();
        SettingsActivity loaded = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        RadioButton descending = loaded.findViewById(R.id.settings_open_trip_sort_direction_desc_on_btn);
        waitFor(descending::isChecked);
        // The token is refused only after the settings have loaded, so the click on ascending
        // reaches the save and its error message.
        refuseToken();
        click(loaded.findViewById(R.id.settings_open_trip_sort_direction_asc_on_btn));
        waitFor(() -> loaded.getString(R.string.settings_save_error_message).equals(latestDialogMessage()));
    }
}
