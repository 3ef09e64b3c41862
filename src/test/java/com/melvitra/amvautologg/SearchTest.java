package com.melvitra.amvautologg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melvitra.amvautologg.activities.MainActivity;
import com.melvitra.amvautologg.activities.TripDetailActivity;
import com.melvitra.amvautologg.network.models.Trip;
import com.melvitra.amvautologg.utils.DateUtil;
import com.melvitra.amvautologg.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;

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

    /** Picks October 2026 in the month picker. */
    private static void pickOctober2026(MainActivity main) throws Exception {
        click(main.findViewById(R.id.btn_month_selection));
        Fragment search = main.getSupportFragmentManager().findFragmentById(R.id.content_main);
        View picker = search.getChildFragmentManager().findFragmentByTag("dialog_month").getView();
        ViewPager pager = picker.findViewById(R.id.view_pager);
        for (int year = Calendar.getInstance().get(Calendar.YEAR); year > 2026; year--) {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        View page = pager.getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView year = pager.getChildAt(i).findViewById(R.id.tv_year);
            if ("2026".equals(year.getText().toString())) {
                page = pager.getChildAt(i);
            }
        }
        RecyclerView months = page.findViewById(R.id.recycler_months);
        click(months.findViewHolderForAdapterPosition(Calendar.OCTOBER).itemView);
    }

    @Test
    public void findsTheTripsOfTheChosenMonthByType() throws Exception {
        MainActivity main = openSearch();
        pickOctober2026(main);
        TextView selectedDate = main.findViewById(R.id.selected_date);
        Calendar october = Calendar.getInstance();
        october.set(2026, Calendar.OCTOBER, 1);
        assertEquals(DateUtil.getFormatMonthAndYear().format(october.getTime()), selectedDate.getText().toString());
        waitFor(() -> results(main).getAdapter().getItemCount() == 2);

        click(main.findViewById(R.id.filter_business_trips_button));
        waitFor(() -> results(main).getAdapter().getItemCount() == 1);
        View lock = results(main).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.immutable_lock);
        assertEquals(View.VISIBLE, lock.getVisibility());

        click(main.findViewById(R.id.filter_private_trips_button));
        waitFor(() -> results(main).getAdapter().getItemCount() == 0);
        click(main.findViewById(R.id.filter_private_trips_button));
        waitFor(() -> results(main).getAdapter().getItemCount() == 2);
    }

    @Test
    public void opensAMixedTripInTheTripDetail() throws Exception {
        MainActivity main = openSearch();
        pickOctober2026(main);
        waitFor(() -> results(main).getAdapter().getItemCount() == 2);
        // newest first: the mixed trip of 5 October is the second row
        click(results(main).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_container));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TripDetailActivity.class.getName(), intent.getComponent().getClassName());
        Trip trip = (Trip) intent.getSerializableExtra("trip detail");
        assertNotNull(trip.mixedTrip);
        assertEquals(20, trip.mixedTrip.getBusinessTripDsitance());
    }

    @Test
    public void infoHintShowsOnce() throws Exception {
        MainActivity main = openSearch();
        TextView hint = (TextView) shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(main.getString(R.string.hud_four), hint.getText().toString());
        click(hint);
        assertFalse(PreferenceUtil.getShowInfoHudInSearch(main));
    }
}
