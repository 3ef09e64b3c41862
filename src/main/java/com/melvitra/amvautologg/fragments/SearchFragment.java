/*
 * Lists the trips of one chosen month page by page from the server's search call, optionally
 * filtered to business or private trips through a toggle group. A change of month or filter, a
 * pull to refresh, or an OK result from the trip detail screen reloads from paging index 0, which
 * starts a new list generation. Scrolling near the end asks for a further page from the current
 * item count. The shared fields tie the callbacks together: answers of an older generation are
 * dropped, and each new first page installs a fresh endless scroll listener.
 */
package com.melvitra.amvautologg.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.melvitra.amvautologg.AutoLoggApplication;
import com.melvitra.amvautologg.R;
import com.melvitra.amvautologg.activities.TripDetailActivity;
import com.melvitra.amvautologg.adapters.trips.TripsAdapter;
import com.melvitra.amvautologg.interfaces.OnLoadListDataListener;
import com.melvitra.amvautologg.listener.endless.EndlessRecyclerViewOnScrollListener;
import com.melvitra.amvautologg.network.models.Trip;
import com.melvitra.amvautologg.network.models.UserAuth;
import com.melvitra.amvautologg.utils.Constants;
import com.melvitra.amvautologg.utils.DateUtil;
import com.melvitra.amvautologg.utils.DialogUtil;
import com.melvitra.amvautologg.utils.PreferenceUtil;
import com.melvitra.amvautologg.utils.RequestCodeUtil;
import com.melvitra.amvautologg.utils.TypeUtil;
import com.melvitra.amvautologg.utils.toolbar.CollapsingToolbarUtils;
import com.melvitra.amvautologg.widgets.CustomActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import it.sephiroth.android.library.xtooltip.Tooltip;

/**
 * Search of the classified trips of one month, optionally filtered by business or private.
 */
public class SearchFragment extends Fragment implements TripsAdapter.TripsInteractionListener {

    private static final String TAG = "SearchFragment";

    @BindView(R.id.refresh_layout) protected SwipeRefreshLayout refreshLayout;
    @BindView(R.id.collapsing_toolbar_layout) protected CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.toolbar) protected Toolbar toolbar;
    @BindView(R.id.appBarLayout) protected AppBarLayout appBarLayout;
    @BindView(R.id.selected_date) protected TextView selectedDate;
    @BindView(R.id.recycler_search) protected RecyclerView recyclerView;
    @BindView(R.id.action_button) protected CustomActionButton customActionButton;
    @BindView(R.id.action_button_small) protected ImageView smallActionButton;
    @BindView(R.id.info_hud_four) protected View infoHudFour;
    @BindView(R.id.info_hud_four_anchor) protected View anchorFour;
    @BindView(R.id.filter_trips_buttons) protected MaterialButtonToggleGroup filterTripsButtons;
    @BindView(R.id.filter_business_trips_button) protected MaterialButton filterBusinessTripsButton;
    @BindView(R.id.filter_private_trips_button) protected MaterialButton filterPrivateTripsButton;

    /**
     * Owned by this fragment; the adapter is handed this same accumulated list after every load.
     */
    private final List<Trip> trips = new ArrayList<>();
    private TripsAdapter adapter;
    /**
     * Holds the chosen month and starts at the current date; only its month and year are sent to
     * the server.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * null means no type filter; otherwise one of the TypeUtil constants.
     */
    private Integer typeTrip;
    /**
     * True when the last page came back full, the only case in which scrolling asks for a further
     * page.
     */
    private boolean wasFullyLoaded = true;
    private EndlessRecyclerViewOnScrollListener endlessScrollListener;
    // counts the loads of a new list: a further page that answers after a new list was asked for is dropped
    private int listGeneration;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        customActionButton.setVisibility(View.INVISIBLE);
        smallActionButton.setVisibility(View.INVISIBLE);
        if (getActivity() instanceof AppCompatActivity) {
            new CollapsingToolbarUtils((AppCompatActivity) getActivity(), appBarLayout, collapsingToolbarLayout,
                    getString(R.string.search_title)).setupToolbar(toolbar, 0, false);
        }
        adapter = new TripsAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        initEndlessScrollListener();
        // The filter is worked out from both buttons' checked state rather than from checkedId.
        // When one change fires the listener more than once, each call starts a new generation,
        // and only the last answer is kept.
        filterTripsButtons.addOnButtonCheckedListener((group, checkedId, isChecked) -> {
            if (filterBusinessTripsButton.isChecked()) {
                typeTrip = TypeUtil.BUSINESS;
            } else if (filterPrivateTripsButton.isChecked()) {
                typeTrip = TypeUtil.PRIVATE;
            } else {
                typeTrip = null;
            }
            loadData(0);
        });
        refreshLayout.setColorSchemeColors(ResourcesCompat.getColor(getResources(), R.color.colorPrimary, getActivity().getTheme()));
        // A pull to refresh reloads the whole list from index 0.
        refreshLayout.setOnRefreshListener(() -> loadData(0));
        showSelectedDate();
        loadData(0);
        showInfoHudFour();
    }

    @Override
    public void onTripClicked(Trip trip) {
        Intent intent = new Intent(getContext(), TripDetailActivity.class);
        intent.putExtra(Constants.KEY_EXTRA_FRAGMENT, TripDetailFragment.class.getSimpleName());
        intent.putExtra(Constants.KEY_EXTRA_TRIP_DETAIL, trip);
        // Started with RC_SEARCH so that onActivityResult can reload the list after the detail
        // screen returns OK.
        startActivityForResult(intent, Constants.RC_SEARCH);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result of this request reloads; any other result leaves the list as it is.
        if (requestCode == Constants.RC_SEARCH && resultCode == Activity.RESULT_OK) {
            loadData(0);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onClickedMonthSelection() {
        Calendar start = Calendar.getInstance();
        // The earliest month offered is two years before today; the current selection is passed as
        // well.
        start.add(Calendar.YEAR, -2);
        DialogUtil.showMonthPicker(getChildFragmentManager(), false, start.getTime(), calendar.getTime(),
                new DateUtil.MonthPickerInteractionListener() {
                    @Override
                    public void onResetSelected() {
                        // Reset goes back to the current month and reloads from the start.
                        calendar.setTime(new Date());
                        showSelectedDate();
                        loadData(0);
                    }

                    @Override
                    public void onMonthSelected(int month, int year) {
                        // Fixing the day at 1 keeps an earlier day such as 31 from rolling into
                        // the following month when the chosen month is shorter.
                        calendar.set(year, month, 1);
                        showSelectedDate();
                        loadData(0);
                    }
                });
    }

    private void initEndlessScrollListener() {
        if (endlessScrollListener != null) {
            // remove old to have fresh paging index
            recyclerView.removeOnScrollListener(endlessScrollListener);
        }
        // A new listener is made for each new list, so its page count starts over.
        endlessScrollListener = new EndlessRecyclerViewOnScrollListener(Constants.VISIBLE_ITEMS_THRESHOLD) {
            @Override
            public void onScroll(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onLoadMore(int currentPage, int totalItemCount) {
                // After a short page there is nothing left to fetch, so scrolling asks for nothing
                // more.
                if (wasFullyLoaded) {
                    loadData(totalItemCount);
                }
            }
        };
        recyclerView.addOnScrollListener(endlessScrollListener);
    }

    private void showSelectedDate() {
        selectedDate.setText(DateUtil.getFormatMonthAndYear().format(calendar.getTime()));
    }

    private void showInfoHudFour() {
        // The hint is shown only until the user closes it once; closing hides the overlay and
        // stores the hint as seen.
        if (!PreferenceUtil.getShowInfoHudInSearch(getContext())) {
            return;
        }
        infoHudFour.setVisibility(View.VISIBLE);
        DialogUtil.getTooltip(getContext(), anchorFour, Tooltip.Gravity.TOP, getString(R.string.hud_four), () -> {
            infoHudFour.setVisibility(View.GONE);
            PreferenceUtil.setInfoHudSearchToSeen(getContext());
        }).show();
    }

    private void loadData(final int pagingIndex) {
        UserAuth auth = AutoLoggApplication.getAccountManager().auth(getContext());
        // Without a saved login nothing is requested and the refresh indicator is not started.
        if (auth == null) {
            RequestCodeUtil.handleRequest(getActivity(), RequestCodeUtil.INVALID_CREDENTIALS, RequestCodeUtil.RESPONSE_TYPE_USER_LOCKED, getContext());
            return;
        }
        refreshLayout.setRefreshing(true);
        // Index 0 bumps the generation, while further pages reuse the current one. So a page
        // requested in generation 3 whose answer comes after a filter change has moved the count
        // to 4 finds 3 != 4 and is dropped.
        final int generation = pagingIndex == 0 ? ++listGeneration : listGeneration;
        AutoLoggApplication.api().searchTrips(auth.userid, auth.token, pagingIndex, Constants.PAGING_RESULTS, "", typeTrip,
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR), new OnLoadListDataListener<Trip>() {
                    @Override
                    public void onDataLoaded(List<Trip> items, boolean hasMorePages) {
                        // A null activity means the fragment is detached and its views are no
                        // longer usable.
                        if (getActivity() == null || generation != listGeneration) {
                            return;
                        }
                        refreshLayout.setRefreshing(false);
                        if (pagingIndex == 0) {
                            trips.clear();
                            // a new list: a fresh listener, so that it loads its further pages
                            initEndlessScrollListener();
                        }
                        if (items != null) {
                            trips.addAll(items);
                        }
                        // A null list, or a page shorter than PAGING_RESULTS, marks the end of the
                        // results.
                        wasFullyLoaded = items != null && items.size() >= Constants.PAGING_RESULTS;
                        adapter.setData(trips);
                    }

                    @Override
                    public void onDataLoadError(int errorCode, String message, int statusCode, Throwable throwable) {
                        Log.v(TAG, "[searchTrips] failed: " + message);
                        // On an error the list keeps what it had; only the refresh indicator is
                        // stopped, and the helper shows the server's message.
                        if (getActivity() == null) {
                            return;
                        }
                        refreshLayout.setRefreshing(false);
                        RequestCodeUtil.handleRequestAndShowServerMessage(getActivity(), errorCode, message, statusCode, getContext());
                    }
                });
    }
}
