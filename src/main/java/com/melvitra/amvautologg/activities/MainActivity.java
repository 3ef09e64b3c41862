/*
 * Main screen: a bottom navigation bar swaps tab fragments into the content container, or hides
 * that container and shows a statistics panel whose three charts are filled from one server call.
 * The activity also observes the application's user settings and opens the country selection
 * dialog whenever loaded settings have no country. Fragments use it to set the open-trips badge
 * and to return to the login screen after logout.
 */
package com.melvitra.amvautologg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.melvitra.amvautologg.AutoLoggApplication;
import com.melvitra.amvautologg.R;
import com.melvitra.amvautologg.countryselection.CountrySelectionDialog;
import com.melvitra.amvautologg.fragments.ProfileFragment;
import com.melvitra.amvautologg.fragments.SearchFragment;
import com.melvitra.amvautologg.fragments.hotspots.list.HotspotsListFragment;
import com.melvitra.amvautologg.fragments.statistics.StatisticsChartFragment;
import com.melvitra.amvautologg.fragments.trips.OpenTripsFragment;
import com.melvitra.amvautologg.interfaces.OnLoadDetailListener;
import com.melvitra.amvautologg.network.models.Status;
import com.melvitra.amvautologg.network.models.StatusOneAspect;
import com.melvitra.amvautologg.network.models.UserAuth;
import com.melvitra.amvautologg.utils.RequestCodeUtil;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    private BottomNavigationView navigation;
    private View statistics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        statistics = findViewById(R.id.statistics);
        navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(this);
        // Only on first creation: after recreation the fragment manager restores the shown tab's
        // fragment, and adding one here would replace it with the open trips screen.
        if (savedInstanceState == null) {
            showFragment(OpenTripsFragment.newInstance(), "open-trips");
        }
        // The observer is bound to this activity's lifecycle and runs on each settings change, so
        // the dialog can come up again while the country is still unset.
        AutoLoggApplication.get().getUserSettingsLiveData().observe(this, userSettings -> {
            if (userSettings != null && userSettings.country == null) {
                CountrySelectionDialog.show(this, userSettings);
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.navigation_open_trips) {
            showFragment(OpenTripsFragment.newInstance(), "open-trips");
        } else if (id == R.id.navigation_search) {
            showFragment(SearchFragment.newInstance(), null);
        } else if (id == R.id.navigation_hotspots) {
            showFragment(HotspotsListFragment.newInstance(), null);
        } else if (id == R.id.navigation_profile) {
            showFragment(ProfileFragment.newInstance(), null);
        } else {
            showStatistics();
        }
        // Returning true lets the bar mark the item as selected.
        return true;
    }

    /**
     * Zero or a negative count removes the badge; a count of 3 shows a badge with 3 on the open
     * trips item.
     */
    public void setOpenTripsIndicator(int numberOfOpenTrips) {
        if (numberOfOpenTrips > 0) {
            BadgeDrawable badge = navigation.getOrCreateBadge(R.id.navigation_open_trips);
            badge.setNumber(numberOfOpenTrips);
        } else {
            navigation.removeBadge(R.id.navigation_open_trips);
        }
    }

    public void openLoginActivityAfterLogout() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * Hides the statistics panel and shows the container again. Of the callers, only the open
     * trips screen passes a tag, "open-trips"; the other tabs pass null.
     */
    private void showFragment(Fragment fragment, String tag) {
        statistics.setVisibility(View.GONE);
        findViewById(R.id.content_main).setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_main, fragment, tag).commit();
    }

    private void showStatistics() {
        findViewById(R.id.content_main).setVisibility(View.GONE);
        statistics.setVisibility(View.VISIBLE);
        UserAuth auth = AutoLoggApplication.getAccountManager().auth(this);
        // Without a saved login the statistics are not requested and the helper handles the case
        // as invalid credentials; the panel stays visible with whatever charts it held.
        if (auth == null) {
            RequestCodeUtil.handleRequest(this, RequestCodeUtil.INVALID_CREDENTIALS, RequestCodeUtil.RESPONSE_TYPE_USER_LOCKED, this);
            return;
        }
        AutoLoggApplication.api().getStatistics(auth.userid, auth.token, new OnLoadDetailListener<Status>() {
            @Override
            public void onDetailLoaded(Status status) {
                // The answer can arrive after the activity began finishing; a null status is
                // ignored and the charts stay as they were.
                if (isFinishing() || status == null) {
                    return;
                }
                showChart(R.id.chart_week, status.weekStatistics, false);
                showChart(R.id.chart_month, status.monthStatistics, false);
                // Only the year chart is created with isYear set.
                showChart(R.id.chart_year, status.yearStatistics, true);
            }

            @Override
            public void onDetailDataLoadError(int errorCode, String message, int statusCode, Throwable throwable) {
                // The toast appears only when the activity is not finishing and the helper reports
                // that it did not handle the error itself.
                if (!isFinishing() && !RequestCodeUtil.handleRequestAndShowServerMessage(MainActivity.this, errorCode, message, statusCode, MainActivity.this)) {
                    Toast.makeText(MainActivity.this, R.string.statistics_loading_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * A null list gives an empty chart; otherwise the list is copied into a new ArrayList before
     * it is handed to the fragment.
     */
    private void showChart(int containerId, List<StatusOneAspect> data, boolean isYear) {
        StatisticsChartFragment fragment = StatisticsChartFragment.newInstance(
                data == null ? new ArrayList<>() : new ArrayList<>(data), isYear);
        // The synchronous commit attaches the fragment before becameVisible is called on the next
        // line. Allowing state loss keeps the commit from throwing when the answer arrives after
        // the state was saved.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitNowAllowingStateLoss();
        fragment.becameVisible();
    }
}
