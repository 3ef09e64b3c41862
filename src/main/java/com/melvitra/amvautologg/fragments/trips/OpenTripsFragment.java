/*
 * Shows the signed-in user's open trips in a paged, pull-to-refresh list. From this list the user
 * can classify trips by swiping, connect several selected trips, or fill a mileage gap. Each
 * loadData call requests one page of open trips and then the user statistics. The callbacks append
 * to the shared openTrips list, update the badge and the empty view, and call setupToolbar, where
 * prepareToolbarButtons picks the action button's mode from the connection selection, the gap
 * fields and the trip count. Action button clicks dispatch on currentAction. The application-wide
 * trip connection manager is reset on creating a new instance, on destroy and after an accepted
 * detail or gap result.
 */
package com.melvitra.amvautologg.fragments.trips;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.melvitra.amvautologg.AutoLoggApplication;
import com.melvitra.amvautologg.R;
import com.melvitra.amvautologg.activities.MainActivity;
import com.melvitra.amvautologg.activities.TripDetailActivity;
import com.melvitra.amvautologg.adapters.trips.OpenTripsAdapter;
import com.melvitra.amvautologg.dialogs.MoreMileageDialogs;
import com.melvitra.amvautologg.fragments.TripDetailFragment;
import com.melvitra.amvautologg.interfaces.OnInteractListener;
import com.melvitra.amvautologg.interfaces.OnLoadDetailListener;
import com.melvitra.amvautologg.interfaces.OnLoadListDataListener;
import com.melvitra.amvautologg.listener.endless.EndlessRecyclerViewOnScrollListener;
import com.melvitra.amvautologg.network.models.Gap;
import com.melvitra.amvautologg.network.models.Status;
import com.melvitra.amvautologg.network.models.Trip;
import com.melvitra.amvautologg.network.models.UserAuth;
import com.melvitra.amvautologg.tracking.Tracker;
import com.melvitra.amvautologg.utils.BadgeUtil;
import com.melvitra.amvautologg.utils.Constants;
import com.melvitra.amvautologg.utils.DialogUtil;
import com.melvitra.amvautologg.utils.PreferenceUtil;
import com.melvitra.amvautologg.utils.ProgressUtil;
import com.melvitra.amvautologg.utils.RequestCodeUtil;
import com.melvitra.amvautologg.utils.TypeUtil;
import com.melvitra.amvautologg.utils.toolbar.CollapsingToolbarUtils;
import com.melvitra.amvautologg.view.InsetDivider;
import com.melvitra.amvautologg.widgets.CustomActionButton;

import it.sephiroth.android.library.xtooltip.Tooltip;

import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements the adapter's interaction listener, so row taps and selection changes come back here.
 * Most network callbacks return early when getActivity() is null, because they can arrive after
 * the fragment is detached.
 */
public class OpenTripsFragment extends Fragment implements OpenTripsAdapter.OpenTripsInteractionListener {

    private static final String TAG = "OpenTripsFragment";

    @BindView(R.id.appBarLayout)
    protected AppBarLayout appBarLayout;
    @BindView(R.id.collapsing_toolbar_layout)
    protected CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.container_empty_open_trips)
    protected View emptyView;
    @BindView(R.id.info_hud)
    protected View infoHud;
    @BindView(R.id.info_hud_one_anchor)
    protected View anchorOne;
    @BindView(R.id.info_hud_two_anchor)
    protected View anchorTwo;
    @BindView(R.id.recycler_open_trips)
    protected RecyclerView recyclerOpenTrips;
    @BindView(R.id.refresh_layout)
    protected SwipeRefreshLayout refreshLayout;
    @BindView(R.id.action_button)
    protected CustomActionButton customActionButton;
    @BindView(R.id.action_button_small)
    protected ImageView smallActionButton;

    /**
     * Passed unchanged to every getOpenTrips call; nothing in this class assigns it, so it stays
     * empty.
     */
    private String currentPagingOrder = "";

    /**
     * Kept so initializeEndlessScrollListener can remove the current listener before installing a
     * fresh one.
     */
    private EndlessRecyclerViewOnScrollListener endlessRecyclerViewOnScrollListener;

    /**
     * Holds every loaded trip across pages; it is cleared on a page-0 result and appended to after
     * each page. The expected size is only a capacity hint.
     */
    private final List<Trip> openTrips = Lists.newArrayListWithExpectedSize(1200);
    private OpenTripsAdapter openTripsAdapter;

    /**
     * Last gap reported by the statistics call. It is only used while isGapAvailable is also true,
     * because loadData clears that flag but never clears this field.
     */
    private volatile Gap gap;

    /**
     * Gates endless scrolling. It is set true on a page-0 result and false once a page comes back
     * shorter than the page length; after that, onLoadMore requests nothing until the next page-0
     * load.
     */
    private volatile boolean wasFullyLoaded = true;
    /**
     * Makes the tooltip sequence start at most once per fragment instance, even though every
     * non-empty load calls showInfoHudOne.
     */
    private volatile boolean isInfoHudShown = false;
    private final AtomicBoolean isGapAvailable = new AtomicBoolean(false);
    /**
     * Blocks a second mileage dialog while one is open; both dialog outcomes reset it.
     */
    private final AtomicBoolean checkMileageDialogShown = new AtomicBoolean(false);

    /**
     * Mode chosen by prepareToolbarButtons and read by onClickedActionButton; it starts as NONE.
     */
    ActionButtonActivity currentAction = ActionButtonActivity.NONE;

    /**
     * Paging indexes already requested or loaded, used to skip repeated onLoadMore calls for the
     * same page.
     */
    private Set<Integer> pagingIndexList = Sets.newHashSetWithExpectedSize(300);

    /**
     * Resets the shared connection manager before building the fragment, so a new instance starts
     * from a reset selection. connectTripsButtonClicked relies on this when it swaps in a new
     * instance after a successful connect.
     */
    public static OpenTripsFragment newInstance() {
        AutoLoggApplication.getTripConnectionManager().reset();
        return new OpenTripsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_open_trips, container, false);
        // Binding has to happen here, because onViewCreated's setupToolbar and setupRecyclerView
        // use the bound views.
        ButterKnife.bind(this, view);
        setHasOptionsMenu(false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar();
        setupRecyclerView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the connection selection on destroy, so a later instance does not inherit it.
        AutoLoggApplication.getTripConnectionManager().reset();
    }

    @Override
    public void onResume() {
        super.onResume();
        prepareToolbarButtons();
        // setupRefreshLayout also posts a page-0 load, so every resume reloads the list from the
        // first page.
        setupRefreshLayout();
    }

    @Override
    public void onTripClicked(Trip trip) {
        openTripDetail(trip);
    }

    @Override
    public void onUpdatedTripsForConnection() {
        prepareToolbarButtons();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.v(TAG, "[onActivityResult] resultCode: " + resultCode);
        // Handles only results from the trip detail and gap screens. A result counts when
        // resultCode is RESULT_OK or equals the gap request code itself. The list is not reloaded
        // here; the reload comes from onResume, which runs after this.
        if (requestCode == Constants.RC_TRIP_DETAIL || requestCode == Constants.RC_REQUEST_GAP) {
            if (resultCode == Activity.RESULT_OK || resultCode == Constants.RC_REQUEST_GAP) {
                emptyView.setVisibility(openTripsAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                AutoLoggApplication.getTripConnectionManager().reset();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @OnClick({R.id.action_button, R.id.action_button_small})
    public void onClickedActionButton() {
        Log.v(TAG, "[onActionButtonClicked] in OpenTripsFragment");
        // Both the large and the small button route here. NONE does nothing, and that includes the
        // mode where the button only shows the trip count.
        switch (currentAction) {
            case CONNECTTRIPS:
                connectTripsButtonClicked();
                break;
            case FILLGAP:
                openTripDetail(gap);
                break;
            case NONE:
                break;
        }
    }

    /**
     * Sends the trip ids currently selected for connection to the server. Without stored
     * credentials, RequestCodeUtil handles the case as a locked user. Otherwise a progress dialog
     * stays up until either callback dismisses it.
     */
    private void connectTripsButtonClicked() {
        final UserAuth auth = AutoLoggApplication.getAccountManager().auth(getContext());
        Log.i(TAG, "[AUTHENTICATION] auth =  " + auth);

        if (auth == null) {
            Log.v(TAG, "[onClickConnectTrips] auth is null");
            RequestCodeUtil.handleRequest(getActivity(), RequestCodeUtil.INVALID_CREDENTIALS, RequestCodeUtil.RESPONSE_TYPE_USER_LOCKED, getContext());
        } else {

            final ProgressDialog progressDialog = ProgressUtil.createProgressDialog(getContext(), R.string.connect_trips_progress);
            progressDialog.show();

            // The id list is captured once, so tracking reports the same count that was sent.
            final List<String> tripIds = AutoLoggApplication.getTripConnectionManager().getTripIdsSelectedForConnection();

            AutoLoggApplication.api().connectTrips(auth.userid, auth.token, tripIds,
                    new OnLoadDetailListener<Trip>() {

                        @Override
                        public void onDetailLoaded(final Trip trip) {
                            Log.i(TAG, "[onDetailLoaded] " + trip);
                            progressDialog.dismiss();
                            if (getActivity() == null) {
                                return;
                            }

                            // A null trip from a successful call is treated as a failed
                            // connection.
                            if (trip == null) {
                                Toast.makeText(getActivity(), getString(R.string.connect_trips_error_during_connection_trips), Toast.LENGTH_SHORT).show();
                            } else {
                                Tracker.trackConnectTrips(tripIds.size());

                                // Marks the host's result as OK, then replaces this fragment with
                                // a new instance under the "open-trips" tag. newInstance resets
                                // the selection, and the new fragment loads page 0 when it
                                // resumes.
                                getActivity().setResult(Activity.RESULT_OK);

                                // refresh OpenTripsFragment
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_main, OpenTripsFragment.newInstance(), "open-trips").commit();
                            }
                        }

                        @Override
                        public void onDetailDataLoadError(final int errorCode, final String message, final int statusCode, final Throwable throwable) {
                            Log.i(TAG, "[onDetailDataLoadError] errorCode = " + errorCode + "; message = " + message);
                            progressDialog.dismiss();
                            if (getActivity() == null) {
                                return;
                            }

                            // Error codes that RequestCodeUtil handles are not shown again here.
                            // Only unhandled codes get a specific toast, and the gaps case also
                            // starts fillGaps.
                            if (!RequestCodeUtil.handleRequest(getActivity(), errorCode, statusCode, getContext())) {
                                if (getContext() != null) {
                                    if (errorCode == RequestCodeUtil.TRIPS_NOT_CONNECTABLE) {
                                        Toast.makeText(getContext(), getString(R.string.error_trips_not_connectable), Toast.LENGTH_LONG).show();
                                    } else if (errorCode == RequestCodeUtil.TRIPS_NOT_CONNECTABLE_BECAUSE_OF_GAPS) {
                                        Toast.makeText(getContext(), getString(R.string.error_trips_not_connectable_because_of_gaps), Toast.LENGTH_LONG).show();
                                        fillGaps(auth); // open TripDetailActivity with existing gap as argument (from statistics fetch)
                                    } else {
                                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }

                        }

                    }
            );
        }
    }

    /**
     * Fetches statistics to get the current gap, then opens the detail screen in gap mode with
     * RC_REQUEST_GAP. It passes the same extras that openTripDetail(Gap) builds.
     */
    private void fillGaps(final UserAuth auth) {
        AutoLoggApplication.api().getStatistics(auth.userid, auth.token, new OnLoadDetailListener<Status>() {
            @Override
            public void onDetailLoaded(final Status status) {
                if (getActivity() == null) {
                    return;
                }
                final Intent intent = new Intent(getContext(), TripDetailActivity.class);
                intent.putExtra(Constants.KEY_EXTRA_FRAGMENT, TripDetailFragment.class.getSimpleName());
                intent.putExtra(Constants.KEY_EXTRA_GAP, true);
                intent.putExtra(Constants.KEY_EXTRA_GAP_DETAIL, status.gap);
                startActivityForResult(intent, Constants.RC_REQUEST_GAP);
            }

            @Override
            public void onDetailDataLoadError(int errorCode, String message, int statusCode, Throwable error) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getContext(), getString(R.string.connect_trips_error_during_connection_trips), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Picks the action button's mode by priority: more than one trip selected for connection, then
     * an available gap, then a non-empty list, and otherwise both buttons are hidden. Example: one
     * selected trip, no gap and 3 loaded trips gives "3 " plus the open-trips text, in NONE mode.
     * INVISIBLE keeps the buttons' layout space.
     */
    private void prepareToolbarButtons() {
        customActionButton.setVisibility(View.VISIBLE);
        smallActionButton.setVisibility(View.VISIBLE);

        // Connecting needs at least two trips; a single selection falls through to the gap and
        // count checks.
        if (AutoLoggApplication.getTripConnectionManager().countTripsSelectedForConnection() > 1) {
            customActionButton.setOrange(false);
            customActionButton.setIconResId(R.drawable.ic_chain);
            smallActionButton.setImageResource(R.drawable.ic_chain);
            customActionButton.setMessage(getString(R.string.connect_trips_btn_save));
            currentAction = ActionButtonActivity.CONNECTTRIPS;
        } else if (isGapAvailable.get() && gap != null) {
            customActionButton.setOrange(true);
            customActionButton.setIconResId(R.drawable.ic_warning);
            smallActionButton.setImageResource(R.drawable.ic_warning);
            customActionButton.setMessage(getString(R.string.warning_gap));
            currentAction = ActionButtonActivity.FILLGAP;
        } else if (openTrips.size() > 0) {
            customActionButton.setOrange(false);
            customActionButton.setIconResId(R.drawable.ic_open_trips_white);
            smallActionButton.setImageResource(R.drawable.ic_open_trips_white);
            customActionButton.setMessage(openTrips.size() + " " + getString(R.string.warning_open_trips));
            currentAction = ActionButtonActivity.NONE;
        } else {
            customActionButton.setVisibility(View.INVISIBLE);
            smallActionButton.setVisibility(View.INVISIBLE);
            currentAction = ActionButtonActivity.NONE;
        }
    }

    /**
     * Shows the first tooltip and chains to the second when it is closed. If the first is turned
     * off in preferences or the list is empty, it goes straight to the second.
     */
    private void showInfoHudOne() {
        if (isInfoHudShown) {
            return;
        }
        // Set before the checks, so a skipped first tooltip also counts as shown for this
        // instance.
        isInfoHudShown = true;
        if (PreferenceUtil.getShowInfoHudOneInOpenTrips(getContext()) && !this.openTrips.isEmpty()) {
            this.infoHud.setVisibility(View.VISIBLE);
            DialogUtil.getTooltip(getContext(), anchorOne, Tooltip.Gravity.TOP, getString(R.string.hud_one), new DialogUtil.ToolTipListener() {
                @Override
                public void onCloseTooltip() {
                    infoHud.setVisibility(View.GONE);
                    // The first tooltip is stored as seen only when the user closes it, so
                    // dismissing the screen before that shows it again next time.
                    PreferenceUtil.setInfoHudOneOpenTripsToSeen(getContext());
                    showInfoHudTwo();
                }
            }).show();
        } else {
            showInfoHudTwo();
        }
    }

    private void showInfoHudTwo() {
        // The second tooltip needs at least two loaded trips and is marked seen only on close.
        if (PreferenceUtil.getShowInfoHudTwoInOpenTrips(getContext()) && this.openTrips.size() >= 2) {
            this.infoHud.setVisibility(View.VISIBLE);
            DialogUtil.getTooltip(getContext(), anchorTwo, Tooltip.Gravity.TOP, getString(R.string.hud_two), new DialogUtil.ToolTipListener() {
                @Override
                public void onCloseTooltip() {
                    PreferenceUtil.setInfoHudTwoOpenTripsToSeen(getContext());
                    infoHud.setVisibility(View.GONE);
                }
            }).show();
        }
    }

    // --------------------------------- init other stuff -------------------------------------------------------------------------------------

    private void setupToolbar() {
        // Called on view creation and again after each load callback, so the button mode follows
        // the current state. The collapsing toolbar helper is rebuilt on each call, and only for
        // an AppCompatActivity host.
        prepareToolbarButtons();

        if (getActivity() instanceof AppCompatActivity) {
            new CollapsingToolbarUtils((AppCompatActivity) getActivity(), appBarLayout, collapsingToolbarLayout,
                    getString(R.string.open_trips_title))
                    .setupToolbar(toolbar, 1, false);
        }
    }

    private void setupRefreshLayout() {
        refreshLayout.setColorSchemeColors(ResourcesCompat.getColor(getResources(), R.color.colorPrimary, getActivity().getTheme()));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always reloads from page 0; the success callback then clears the list and
                // resets the paging state.
                loadData(0, Constants.PAGING_RESULTS, currentPagingOrder);
            }
        });
        // Posting defers the first load until the layout has been processed, so the setRefreshing
        // call in loadData acts on a laid-out view.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                loadData(0, Constants.PAGING_RESULTS, currentPagingOrder);
            }
        });
    }

    private void setupRecyclerView() {
        openTripsAdapter = new OpenTripsAdapter(this);
        recyclerOpenTrips.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerOpenTrips.setAdapter(openTripsAdapter);
        // The adapter gets the fragment's own list; later loads change openTrips and pass it in
        // again.
        openTripsAdapter.setData(openTrips);

        final InsetDivider divider = new InsetDivider.Builder(getContext())
                .orientation(DividerItemDecoration.VERTICAL)
                .color(getResources().getColor(R.color.lightGray))
                .insets(getResources().getDimensionPixelSize(R.dimen.divider_inset), 0)
                .overlay(true)
                .build();
        recyclerOpenTrips.addItemDecoration(divider);
        setupItemTouchHelper();
        initializeEndlessScrollListener();
    }

    /**
     * Swaps in a new endless listener. loadData calls this on every page-0 result, so scrolling
     * starts over with the fresh list.
     */
    private void initializeEndlessScrollListener() {
        if (endlessRecyclerViewOnScrollListener != null) {
            recyclerOpenTrips.removeOnScrollListener(endlessRecyclerViewOnScrollListener);
        }
        endlessRecyclerViewOnScrollListener = new EndlessRecyclerViewOnScrollListener(Constants.VISIBLE_ITEMS_THRESHOLD) {
            @Override
            public void onLoadMore(int totalItemsCount, int pagingIndex) {
                // Requests the next page only while wasFullyLoaded is true and this index has not
                // been requested yet. The index is recorded right away, so repeated scroll events
                // for it issue no second request.
                if (wasFullyLoaded && !pagingIndexList.contains(pagingIndex)) {
                    Log.v(TAG, "[onLoadMore] pagingIndex: " + pagingIndex + ", totalItems: " + totalItemsCount);
                    loadData(pagingIndex, Constants.PAGING_RESULTS, currentPagingOrder);
                    pagingIndexList.add(pagingIndex);
                }
            }

            @Override
            public void onScroll(RecyclerView view, int dx, int dy) {
            }
        };
        recyclerOpenTrips.addOnScrollListener(endlessRecyclerViewOnScrollListener);
    }

    private void setupItemTouchHelper() {
        // Drag flags are 0, so rows can only be swiped left or right, never dragged.
        final ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {

            Drawable backgroundLeft;
            Drawable backgroundRight;
            Drawable iconLeft;
            Drawable iconRight;
            int iconMargin;
            // The drawables are created lazily on the first draw, when getActivity() is available
            // for resources.
            boolean initiated;

            private void init() {
                backgroundLeft = new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
                iconLeft = ContextCompat.getDrawable(getActivity(), R.drawable.ic_glasses_white);
                iconLeft.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                backgroundRight = new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
                iconRight = ContextCompat.getDrawable(getActivity(), R.drawable.ic_suitcase_white);
                iconRight.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                iconMargin = (int) getResources().getDimension(R.dimen.ic_clear_margin);
                initiated = true;
            }

            @Override
            public boolean onMove(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final RecyclerView.ViewHolder target) {
                // Reordering is turned off.
                return false;
            }

            @Override
            public int getSwipeDirs(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
                return super.getSwipeDirs(recyclerView, viewHolder);
            }

            @Override
            public void onSwiped(final RecyclerView.ViewHolder viewHolder, final int direction) {
                // A left swipe saves the trip as private on the server; a right swipe marks it as
                // business and opens the detail screen. The position is read at swipe time.
                if (direction == ItemTouchHelper.LEFT) {
                    onTripMarkedAsPrivate(viewHolder.getAdapterPosition());
                } else {
                    onTripMarkedAsBusiness(viewHolder.getAdapterPosition());
                }
            }

            @Override
            public void onChildDraw(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final float dX, final float dY,
                                    final int actionState, final boolean isCurrentlyActive) {

                final View itemView = viewHolder.itemView;

                // Skips drawing for a row that no longer has an adapter position, such as one
                // being removed.
                if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }

                if (!initiated) {
                    init();
                }
                // A dX of exactly 0 is treated as LEFT.
                final int direction = dX > 0 ? ItemTouchHelper.RIGHT : ItemTouchHelper.LEFT;
                // On a left swipe, the strip spans from the item's moved right edge to its
                // original right edge. The icon sits iconMargin inside the strip's left end,
                // vertically centered. Example: right 1080, top 100, bottom 300, dX -300, margin
                // 48, 64x64 icon: the strip covers 780..1080, and the icon covers 828..892 across
                // and 168..232 down.
                if (direction == ItemTouchHelper.LEFT) {
                    // left background
                    backgroundLeft.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
                    backgroundLeft.draw(c);
                    // left icon
                    final int moveHeight = itemView.getBottom() - itemView.getTop();
                    final int intrinsicHeight = iconLeft.getIntrinsicHeight();
                    final int iconLeftMarginLeft = itemView.getRight() + (int) dX + iconMargin;
                    final int iconLeftMarginRight = itemView.getRight() + (int) dX + iconMargin + iconLeft.getIntrinsicWidth();
                    final int iconLeftMarginTop = itemView.getTop() + (moveHeight - intrinsicHeight) / 2;
                    final int iconLeftMarginBottom = iconLeftMarginTop + intrinsicHeight;
                    iconLeft.setBounds(iconLeftMarginLeft, iconLeftMarginTop, iconLeftMarginRight, iconLeftMarginBottom);
                    iconLeft.draw(c);

                } else if (direction == ItemTouchHelper.RIGHT) {
                    // right background
                    backgroundRight.setBounds(itemView.getLeft(), itemView.getTop(), itemView.getRight() + (int) dX, itemView.getBottom());
                    backgroundRight.draw(c);
                    // right icon
                    int moveHeight = itemView.getBottom() - itemView.getTop();
                    int intrinsicHeight = iconRight.getIntrinsicHeight();

                    // On a right swipe, the icon sits iconMargin left of the moved item's left
                    // edge, vertically centered. Example: left 0, dX 300, margin 48, 64-wide icon
                    // gives 188..252. The background spans from left to right+dX.
                    int leftMargin = itemView.getLeft() + (int) dX - iconMargin - iconRight.getIntrinsicWidth();
                    int rightMargin = itemView.getLeft() + (int) dX - iconMargin;
                    int topMargin = itemView.getTop() + (moveHeight - intrinsicHeight) / 2;
                    int bottomMargin = topMargin + intrinsicHeight;
                    iconRight.setBounds(leftMargin, topMargin, rightMargin, bottomMargin);
                    iconRight.draw(c);
                }

                // The super call applies the swipe translation to the item. The backgrounds are
                // drawn before it, so the moved item covers their part beyond its left edge.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

        };
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerOpenTrips);
    }

// --------------------------------- data stuff ---------------------------------------------------------------------------------------

    private void loadData(final int pagingIndex, final int pageLength, final String order) {
        // Fetches one page of open trips and then the statistics. Both success callbacks end in
        // setupToolbar, so the action button reflects whichever response arrives last. Without
        // credentials nothing is fetched, and RequestCodeUtil handles it as a locked user.
        UserAuth auth = AutoLoggApplication.getAccountManager().auth(getContext());
        if (auth == null) {
            Log.v(TAG, "[loadData] auth is null");
            RequestCodeUtil.handleRequest(getActivity(), RequestCodeUtil.INVALID_CREDENTIALS, RequestCodeUtil.RESPONSE_TYPE_USER_LOCKED, getContext());
        } else {
            refreshLayout.setRefreshing(true);
            // Page 0 forgets the requested pages, so endless scrolling can ask for them again.
            if (pagingIndex == 0) {
                pagingIndexList.clear();
            }
            AutoLoggApplication.api().getOpenTrips(auth.userid, auth.token, pagingIndex, pageLength, order, new OnLoadListDataListener<Trip>() {
                @Override
                public void onDataLoaded(final List<Trip> list, final boolean isLastPage) {
                    Log.v(TAG, "[getOpenTrips]" + list);
                    // The spinner is stopped before the detach check, so it is reset even when the
                    // result is dropped.
                    refreshLayout.setRefreshing(false);

                    if (getActivity() == null) {// e.g. MainActivity detached from fragment
                        return;
                    }

                    // A null list clears the adapter but leaves openTrips as it is, so the empty
                    // view and the button below still use the earlier contents.
                    if (list == null) {
                        openTripsAdapter.setData(null);
                    } else {
                        // A page-0 result replaces the list, turns endless loading back on and
                        // installs a fresh scroll listener.
                        if (pagingIndex == 0) {
                            wasFullyLoaded = true;
                            openTrips.clear();
                            initializeEndlessScrollListener();
                        }

                        // A short page marks the end. Example: with a page length of 20 and 7
                        // trips returned, wasFullyLoaded goes false and onLoadMore stops. The
                        // index set is emptied and this index is added back just below.
                        if (list.size() < pageLength) {
                            wasFullyLoaded = false;
                            pagingIndexList.clear();
                        }
                        if (!pagingIndexList.contains(pagingIndex)) {
                            pagingIndexList.add(pagingIndex);
                        }
                        openTrips.addAll(list);
                        // The badge shows the number of trips loaded so far, not a server total.
                        BadgeUtil.handleBadge(getActivity(), openTrips.size());
                        openTripsAdapter.setData(openTrips);
                    }
                    if (openTrips.isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        showInfoHudOne();
                    }

                    setupToolbar();
                }

                @Override
                public void onDataLoadError(final int errorCode, final String message, final int statusCode, final Throwable throwable) {
                    Log.v(TAG, "[getOpenTrips] failed");
                    refreshLayout.setRefreshing(false);

                    if (getActivity() == null) {
                        return;
                    }

                    // A load error clears the adapter but keeps openTrips.
                    openTripsAdapter.setData(null);
                    RequestCodeUtil.handleRequestAndShowServerMessage(getActivity(), errorCode, message, statusCode, getContext());
                }

            });
            // Cleared before each statistics request, so a gap counts only when the latest
            // response reports one.
            isGapAvailable.set(false);
            AutoLoggApplication.api().getStatistics(auth.userid, auth.token, new OnLoadDetailListener<Status>() {
                @Override
                public void onDetailLoaded(final Status status) {
                    if (getActivity() == null) { // e.g. MainActivity detached from fragment
                        return;
                    }
                    Log.i(TAG, "[onDataLoaded]");

                    if (status == null) {
                        return;
                    }

                    if (status.gap != null) {
                        isGapAvailable.set(true);
                        gap = status.gap;
                    }

                    // The mileage prompt is shown only when the server asks for it, with the
                    // active model's mileage as the starting value.
                    if (status.shouldUserProvideCurrentMileage) {
                        showCheckDialog(status.activeModelMileage);
                    }

                    setupToolbar();
                }

                @Override
                public void onDetailDataLoadError(final int errorCode, final String message, final int statusCode, final Throwable throwable) {
                    if (getActivity() == null) { // e.g. MainActivity detached from fragment
                        return;
                    }
                    Log.i(TAG, "[onDetailDataLoadError] " + errorCode + ": " + message);

                    if (!RequestCodeUtil.handleRequestAndShowServerMessage(getActivity(), errorCode, message, statusCode, getContext())) {
                        if (getContext() != null) {
                            Toast.makeText(getContext(), getString(R.string.statistics_loading_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                }

            });
        }
    }

    /**
     * Shows the mileage input dialog one at a time, only when hosted by MainActivity and only when
     * the stored auth has a user with a car. On failure, the flag is reset, the server message is
     * shown and the dialog opens again with the same mileage.
     */
    private void showCheckDialog(long currentActiveModelMileage) {
        if (checkMileageDialogShown.get()) {
            return;
        }
        if (!(getActivity() instanceof MainActivity)) {
            return;
        }
        final UserAuth auth = AutoLoggApplication.getAccountManager().auth(getContext());
        final boolean hasCarSet = auth != null && auth.user != null && auth.user.car != null;
        if (!hasCarSet) {
            return;
        }

        checkMileageDialogShown.set(true);
        MoreMileageDialogs.showInitialMileageInputDialog(getResources(), getContext(), auth, currentActiveModelMileage, new OnInteractListener() {
            @Override
            public void onSuccess() {
                checkMileageDialogShown.set(false);
                Log.v(TAG, "[specifyMileage] successful");
            }

            @Override
            public void onFailure(final int errorCode, final String message, final int statusCode, final Throwable throwable) {
                checkMileageDialogShown.set(false);
                Log.i(TAG, "[onFailure] errorCode = " + errorCode + ", message = " + message);
                if (getActivity() == null) { // e.g. MainActivity detached from fragment
                    return;
                }
                RequestCodeUtil.handleRequestAndShowServerMessage(getActivity(), errorCode, message, statusCode, getContext());
                showCheckDialog(currentActiveModelMileage); // retry
            }
        });
    }

    /**
     * Sets the type on the adapter's trip object in place and opens the detail screen; nothing is
     * sent to the server here.
     */
    public void onTripMarkedAsBusiness(final int position) {
        final Trip trip = openTripsAdapter.getItem(position);
        trip.typeTrip = TypeUtil.BUSINESS;
        openTripDetail(trip);
    }

    public void onTripMarkedAsPrivate(final int position) {
        // The spinner starts and the type is set in place before credentials are checked. When
        // auth is missing or the update fails, notifyItemChanged redraws the row at that position
        // and brings back the swiped view; the changed type stays on the object.
        refreshLayout.setRefreshing(true);

        final Trip trip = openTripsAdapter.getItem(position);
        trip.typeTrip = TypeUtil.PRIVATE;

        UserAuth auth = AutoLoggApplication.getAccountManager().auth(getContext());
        if (auth == null) {
            Log.v(TAG, "[onTripMarkedAsPrivate] auth is null");
            refreshLayout.setRefreshing(false);
            openTripsAdapter.notifyItemChanged(position);
            RequestCodeUtil.handleRequest(getActivity(), RequestCodeUtil.INVALID_CREDENTIALS, RequestCodeUtil.RESPONSE_TYPE_USER_LOCKED, getContext());
        } else {
            AutoLoggApplication.api().updateTrip(auth.userid, auth.token, trip, new OnInteractListener() {
                @Override
                public void onSuccess() {
                    Log.i(TAG, "[onTripMarkedAsPrivate.onSuccess]");
                    Tracker.trackTripAssignment(trip);

                    if (getActivity() == null) { // e.g. MainActivity detached from fragment
                        return;
                    }
                    refreshLayout.setRefreshing(false);
                    // On success, the row is removed from the adapter by position and the trip is
                    // removed from openTrips as an object. The badge and the empty view then
                    // follow the new counts.
                    openTripsAdapter.remove(position);
                    openTrips.remove(trip);
                    BadgeUtil.handleBadge(getActivity(), openTrips.size());
                    emptyView.setVisibility(openTripsAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onFailure(int errorCode, String message, int statusCode, Throwable throwable) {
                    Log.i(TAG, "[onTripMarkedAsPrivate.onFailure]");

                    if (getActivity() == null) { // e.g. MainActivity detached from fragment
                        return;
                    }
                    refreshLayout.setRefreshing(false);

                    if (!RequestCodeUtil.handleRequest(getActivity(), errorCode, statusCode, getContext())) {
                        if (getContext() != null) {
                            Toast.makeText(getActivity(), getString(R.string.open_trips_error_mark_as_private), Toast.LENGTH_SHORT).show();
                        }
                    }
                    openTripsAdapter.notifyItemChanged(position);
                }
            });
        }
    }

    /**
     * Opens trip detail with RC_TRIP_DETAIL. One second later the whole adapter is notified, so
     * every row is rebound, including one just swiped right.
     */
    private void openTripDetail(final Trip trip) {
        final Intent intent = new Intent(getContext(), TripDetailActivity.class);
        intent.putExtra(Constants.KEY_EXTRA_FRAGMENT, TripDetailFragment.class.getSimpleName());
        intent.putExtra(Constants.KEY_EXTRA_TRIP_DETAIL, trip);
        startActivityForResult(intent, Constants.RC_TRIP_DETAIL);

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openTripsAdapter.notifyDataSetChanged();
            }
        }, 1000);
    }

    /**
     * Gap variant of openTripDetail, using the gap extras and RC_REQUEST_GAP, with the same
     * one-second adapter refresh.
     */
    private void openTripDetail(final Gap gap) {
        final Intent intent = new Intent(getContext(), TripDetailActivity.class);
        intent.putExtra(Constants.KEY_EXTRA_FRAGMENT, TripDetailFragment.class.getSimpleName());
        intent.putExtra(Constants.KEY_EXTRA_GAP, true);
        intent.putExtra(Constants.KEY_EXTRA_GAP_DETAIL, gap);
        startActivityForResult(intent, Constants.RC_REQUEST_GAP);

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openTripsAdapter.notifyDataSetChanged();
            }
        }, 1000);
    }

    /**
     * Action button modes: NONE ignores clicks, CONNECTTRIPS sends the selected trips for
     * connection, and FILLGAP opens the stored gap in the detail screen.
     */
    enum ActionButtonActivity {
        NONE,
        CONNECTTRIPS,
        FILLGAP
    }

}
