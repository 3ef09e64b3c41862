/*
 * Robolectric tests of the search tab: picking a month in the month picker, filtering its
 * classified trips by type, binding and tapping rows, paging through long months and the one-time
 * info hint. pickMonthOf2026 steps the year pager back from the current year to 2026 and taps the
 * month's row, whose adapter position is the zero-based Calendar month. scrollToTheEndUntil
 * scrolls to the last loaded row to make the list load its next page and waits for the total
 * count. The paging test first activates a second vehicle and classifies its 320 open trips
 * through the API before the screen is opened.
 */
package com.melvitra.amvautologg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melvitra.amvautologg.activities.MainActivity;
import com.melvitra.amvautologg.activities.TripDetailActivity;
import com.melvitra.amvautologg.adapters.trips.TripsAdapter;
import com.melvitra.amvautologg.interfaces.OnInteractListener;
import com.melvitra.amvautologg.interfaces.OnLoadListDataListener;
import com.melvitra.amvautologg.network.models.Trip;
import com.melvitra.amvautologg.utils.DateUtil;
import com.melvitra.amvautologg.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The jobs of the search screen: classified trips of a month, filtered by type, opened in the trip detail.
 */
public class SearchTest extends AppTest {

    private MainActivity openSearch() throws Exception {
        logInSeededUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.navigation_search));
        waitFor(() -> main.findViewById(R.id.recycler_search) != null);
        return main;
    }

    private static RecyclerView results(MainActivity main) {
        return main.findViewById(R.id.recycler_search);
    }

    /** Opens the month picker and returns the fragment manager of the search screen that holds it. */
    private static FragmentManager openMonthPicker(MainActivity main) {
        click(main.findViewById(R.id.btn_month_selection));
        // The month picker dialog lives in the child fragment manager of the search fragment under
        // the tag "dialog_month".
        return main.getSupportFragmentManager().findFragmentById(R.id.content_main).getChildFragmentManager();
    }

    /** Picks the month of 2026 in the month picker. */
    private static void pickMonthOf2026(MainActivity main, int month) throws Exception {
        View picker = openMonthPicker(main).findFragmentByTag("dialog_month").getView();
        ViewPager pager = picker.findViewById(R.id.view_pager);
        // The pager holds one page per year; the loop steps back one page for each year after
        // 2026, so in 2028 it steps twice, and from 2026 or earlier it does not run. Idling the
        // main looper after each step lets the pager lay out the new page.
        for (int year = Calendar.getInstance().get(Calendar.YEAR); year > 2026; year--) {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        View page = pager.getChildAt(0);
        // The pager keeps neighbouring pages as children in no fixed order, so the page whose
        // tv_year reads "2026" is searched for; without a match the first child is used.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView year = pager.getChildAt(i).findViewById(R.id.tv_year);
            if ("2026".equals(year.getText().toString())) {
                page = pager.getChildAt(i);
            }
        }
        RecyclerView months = page.findViewById(R.id.recycler_months);
        // Calendar months start at 0, so Calendar.OCTOBER, which is 9, is the tenth row of the
        // month list.
        click(months.findViewHolderForAdapterPosition(month).itemView);
    }

    @Test
    public void findsTheTripsOfTheChosenMonthByType() throws Exception {
        MainActivity main = openSearch();
        FragmentManager search = openMonthPicker(main);
        View cancel = search.findFragmentByTag("dialog_month").getView().findViewById(R.id.btn_cancel);
        // A width above zero shows the dialog was laid out with its cancel button before the click
        // that must dismiss it.
        assertTrue(cancel.getWidth() > 0);
        click(cancel);
        assertNull(search.findFragmentByTag("dialog_month"));

        pickMonthOf2026(main, Calendar.OCTOBER);
        TextView selectedDate = main.findViewById(R.id.selected_date);
        Calendar october = Calendar.getInstance();
        october.set(2026, Calendar.OCTOBER, 1);
        // The expected text is formatted with the same DateUtil formatter from 1 October 2026, so
        // it does not depend on the device locale.
        assertEquals(DateUtil.getFormatMonthAndYear().format(october.getTime()), selectedDate.getText().toString());
        waitFor(() -> results(main).getAdapter().getItemCount() == 2);

        click(main.findViewById(R.id.filter_business_trips_button));
        waitFor(() -> results(main).getAdapter().getItemCount() == 1);
        // The one business trip of October shows the lock icon in its row.
        View lock = results(main).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.immutable_lock);
        assertEquals(View.VISIBLE, lock.getVisibility());

        click(main.findViewById(R.id.filter_private_trips_button));
        waitFor(() -> results(main).getAdapter().getItemCount() == 0);
        click(main.findViewById(R.id.filter_private_trips_button));
        waitFor(() -> results(main).getAdapter().getItemCount() == 2);
    }

    @Test
    public void rowsShowOnlyTheirOwnTripAndATapDuringAReloadOpensNothing() throws Exception {
        MainActivity main = openSearch();
        pickMonthOf2026(main, Calendar.OCTOBER);
        waitFor(() -> results(main).getAdapter().getItemCount() == 2);
        TripsAdapter adapter = (TripsAdapter) results(main).getAdapter();
        View row = results(main).findViewHolderForAdapterPosition(0).itemView;

        // the list is reloaded and the row not yet bound again
        adapter.notifyDataSetChanged();
        row.findViewById(R.id.item_container).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        // a trip without addresses or times in a row that showed another trip
        Trip recording = new Trip();
        // A new Trip has no addresses or times; showing it twice in rows that held other trips
        // checks that binding clears every text field instead of leaving the previous trip's text.
        adapter.setData(Arrays.asList(recording, recording));
        waitFor(() -> results(main).findViewHolderForAdapterPosition(0) != null);
        for (int id : new int[]{R.id.start_address, R.id.end_address, R.id.start_time_display, R.id.end_time_display}) {
            TextView text = results(main).findViewHolderForAdapterPosition(0).itemView.findViewById(id);
            assertEquals("", text.getText().toString());
        }
    }

    /** Scrolls to the end of the list, as a user does, until it has the count of trips. */
    private static void scrollToTheEndUntil(MainActivity main, int count) throws Exception {
        // The list must first hold 300 trips; scrolling to the top, idling, then to row 299, the
        // last loaded one, is what makes it load the next page, so 320 trips reach 320 only after
        // that scroll.
        waitFor(() -> results(main).getAdapter().getItemCount() == 300);
        results(main).scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        results(main).scrollToPosition(299);
        waitFor(() -> results(main).getAdapter().getItemCount() == count);
    }

    @Test
    public void loadsEveryPageOfAMonthAgainAfterAFilterSwitch() throws Exception {
        logInSeededUser();
        // the second vehicle's 320 trips of November 2026, classified: 310 business and 10 private
        awaitSuccess(listener -> AutoLoggApplication.api().activateBoxForUser(auth().userid, auth().token, 4712, true, listener));
        List<Trip> open = new ArrayList<>();
        AutoLoggApplication.api().getOpenTrips(auth().userid, auth().token, 0, 320, "", new OnLoadListDataListener<Trip>() {
            @Override
            public void onDataLoaded(List<Trip> items, boolean hasMorePages) {
                open.addAll(items);
            }

            @Override
            public void onDataLoadError(int errorCode, String message, int statusCode, Throwable throwable) {
            }
        });
        waitFor(() -> open.size() == 320);
        // Counters and the list are filled from API callbacks, so the test waits for their sizes;
        // a load or update that fails is ignored and leaves the wait unmet.
        AtomicInteger classified = new AtomicInteger();
        for (int i = 0; i < open.size(); i++) {
            // The first 10 trips get type 2 and the other 310 type 1, the 10 private and 310
            // business trips named above.
            open.get(i).typeTrip = i < 10 ? 2 : 1;
            AutoLoggApplication.api().updateTrip(auth().userid, auth().token, open.get(i), new OnInteractListener() {
                @Override
                public void onSuccess() {
                    classified.incrementAndGet();
                }

                @Override
                public void onFailure(int errorCode, String message, int statusCode, Throwable throwable) {
                }
            });
        }
        waitFor(() -> classified.get() == 320);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.navigation_search));
        waitFor(() -> main.findViewById(R.id.recycler_search) != null);
        pickMonthOf2026(main, Calendar.NOVEMBER);
        scrollToTheEndUntil(main, 320);

        click(main.findViewById(R.id.filter_business_trips_button));
        // 310 business trips still exceed the first page, so the filter must page again, and
        // switching the filter off must load all 320 again.
        scrollToTheEndUntil(main, 310);
        click(main.findViewById(R.id.filter_business_trips_button));
        scrollToTheEndUntil(main, 320);
    }

    @Test
    public void opensAMixedTripInTheTripDetail() throws Exception {
        MainActivity main = openSearch();
        pickMonthOf2026(main, Calendar.OCTOBER);
        waitFor(() -> results(main).getAdapter().getItemCount() == 2);
        // newest first: the mixed trip of 5 October is the second row
        click(results(main).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_container));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TripDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The detail receives the tapped trip as a serialized extra under "trip detail", mixed
        // part included.
        Trip trip = (Trip) intent.getSerializableExtra("trip detail");
        assertNotNull(trip.mixedTrip);
        assertEquals(20, trip.mixedTrip.getBusinessTripDistance());
    }

    @Test
    public void infoHintShowsOnce() throws Exception {
        MainActivity main = openSearch();
        // The hint is shown in a popup window whose content is a TextView with the hud_four text;
        // tapping it stores that the hint is not shown again.
        TextView hint = (TextView) shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(main.getString(R.string.hud_four), hint.getText().toString());
        click(hint);
        assertFalse(PreferenceUtil.getShowInfoHudInSearch(main));
    }
}
