/*
 * Shows the user's hotspots as a paged, endlessly scrolling list and leaves the action for a
 * tapped item to subclasses. Each page is fetched from the API, appended to the hotspots list and
 * published to the app's hotspots manager, and the adapter is then told to redraw. Every resume
 * clears the list and the requested page indices, then loads from page 0 through a posted
 * runnable. Swipe-to-refresh and results from the create and detail screens also restart from page
 * 0. The endless-scroll listener requests further pages only while the last page came back full
 * and that index has not been requested before.
 */
package com.melvitra.amvautologg.fragments.hotspots.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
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
import com.melvitra.amvautologg.activities.HotspotsActivity;
import com.melvitra.amvautologg.activities.MainActivity;
import com.melvitra.amvautologg.adapters.HotspotsAdapter;
import com.melvitra.amvautologg.fragments.hotspots.detail.CreateHotspotFragment;
import com.melvitra.amvautologg.interfaces.OnLoadListDataListener;
import com.melvitra.amvautologg.listener.endless.EndlessRecyclerViewOnScrollListener;
import com.melvitra.amvautologg.network.models.Hotspot;
import com.melvitra.amvautologg.network.models.UserAuth;
import com.melvitra.amvautologg.utils.Constants;
import com.melvitra.amvautologg.utils.RequestCodeUtil;
import com.melvitra.amvautologg.utils.toolbar.CollapsingToolbarUtils;
import com.melvitra.amvautologg.widgets.CustomActionButton;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

public abstract class BaseHotspotsFragment extends Fragment implements HotspotsAdapter.HotspotInteractionListener {

    private static final String TAG = BaseHotspotsFragment.class.getSimpleName();

    @BindView(R.id.toolbar) protected Toolbar toolbar;
    @BindView(R.id.appBarLayout) protected AppBarLayout appBarLayout;
    @BindView(R.id.collapsing_toolbar_layout) protected CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.recycler_hotspots) protected RecyclerView recyclerHotspots;
    @BindView(R.id.refresh_layout) protected SwipeRefreshLayout refreshLayout;
    @BindView(R.id.container_empty_hotsopts) protected View emptyHotspotsView;
    @BindView(R.id.action_button) protected CustomActionButton btnAddHotspot;
    @BindView(R.id.action_button_small) protected ImageView btnAddHotspotSmall;

    private HotspotsAdapter adapter;
    private EndlessRecyclerViewOnScrollListener endlessRecyclerViewOnScrollListener;
    /**
     * Holds every page received since the last page-0 load. It is cleared on resume and when a
     * page-0 response arrives.
     */
    final List<Hotspot> hotspots = Lists.newArrayListWithExpectedSize(1200);
    /**
     * Paging indices already requested or loaded. The scroll listener checks it so that each index
     * is fetched once between resets.
     */
    final Set<Integer> pagingIndexList = Sets.newHashSetWithExpectedSize(1200);
    /**
     * Stays true while the last page returned exactly pagingResults items, meaning more may
     * follow. A shorter page sets it to false, which stops scroll loading until the next page-0
     * response sets it back.
     */
    boolean wasFullyLoaded = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_hotspots, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar();
        setupRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // force reload
        pagingIndexList.clear();
        hotspots.clear();
        AutoLoggApplication.getHotspotsManager().setHotspots(null);
        setupRefreshLayout();
    }

    @OnClick({ R.id.action_button, R.id.action_button_small, R.id.container_empty_hotsopts })
    public void onClickedAddHotspot() {
        // From MainActivity the create screen opens in a new HotspotsActivity for a result. Inside
        // HotspotsActivity it replaces the current fragment directly and receives the intent's
        // hotspot, which may be null.
        if (getActivity() instanceof MainActivity) {
            Intent intent = new Intent(getActivity(), HotspotsActivity.class);
            intent.putExtra(Constants.KEY_EXTRA_FRAGMENT, CreateHotspotFragment.class.getSimpleName());
            startActivityForResult(intent, Constants.RC_CREATE_HOTSPOT);
        } else if (getActivity() instanceof HotspotsActivity) {
            ((HotspotsActivity) getActivity()).navigateToFragment(CreateHotspotFragment.newInstance(getHotspotFromIntent()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // After a successful create, the list reloads from page 0; the early return skips
        // super.onActivityResult for this case only.
        if (requestCode == Constants.RC_CREATE_HOTSPOT && resultCode == Activity.RESULT_OK) {
            // reload all
            loadHotspots(0, Constants.PAGING_RESULTS);
            return;
        } else if (requestCode == Constants.RC_HOTSPOT_DETAIL) {
            if (resultCode == Constants.RESULT_DELETED) {
                loadHotspots(0, Constants.PAGING_RESULTS);
            } else if (resultCode == Constants.RESULT_EDITED) {
                // closed detail view because user updated item
                // reset list instead of reload (updates only changed item)
                boolean reloadList = false;
                if (intent != null) {
                    reloadList = intent.getBooleanExtra(Constants.KEY_RELOAD_LIST, false);
                }
                // A reload happens only when the detail screen could not apply the edit to the
                // manager's cache. Otherwise that cache already holds the change, and redrawing
                // the adapter is enough.
                if (reloadList) {
                    loadHotspots(0, Constants.PAGING_RESULTS);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onHotspotSelected(Hotspot item) {
        // Null selections are dropped, so subclasses never receive a null hotspot.
        if (item == null) return;
        handleHotspotSelected(item);
    }

    public abstract void handleHotspotSelected(Hotspot hotspot);

    private void setupRefreshLayout() {
        refreshLayout.setColorSchemeColors(ResourcesCompat.getColor(getResources(), R.color.colorPrimary, getActivity().getTheme()));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHotspots(0, Constants.PAGING_RESULTS);
            }
        });
        // The initial load is posted to run on the UI thread after the current layout pass,
        // instead of running inside onResume.
        refreshLayout.post(new Runnable() {
            @Override public void run() { loadHotspots(0, Constants.PAGING_RESULTS); }
        });
    }

    private void setupRecyclerView() {
        adapter = new HotspotsAdapter(this);
        recyclerHotspots.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerHotspots.setAdapter(adapter);
        initEndlessScrollListenerIfNecessary();
    }

    private void setupToolbar() {
        btnAddHotspot.setOrange(false);
        btnAddHotspot.setMessage(getString(R.string.hotspots_btn_add_hotspot));
        btnAddHotspot.setIconResId(R.drawable.ic_hotspots_white);
        btnAddHotspotSmall.setImageResource(R.drawable.ic_hotspots_white);
        if (getActivity() instanceof AppCompatActivity) {
            CollapsingToolbarUtils toolbarUtils = new CollapsingToolbarUtils((AppCompatActivity) getActivity(), appBarLayout, collapsingToolbarLayout, getString(R.string.hotspots));
            if (getHotspotFromIntent() != null) {
                toolbarUtils.setupToolbar(toolbar, 1, true);
            } else {
                toolbarUtils.setupToolbar(toolbar, 1, false);
            }
        }
    }

    /**
     * Runs at setup and after every page-0 response. Replacing the listener discards its internal
     * paging state, so scrolling can request the later pages again.
     */
    private void initEndlessScrollListenerIfNecessary() {
        if (endlessRecyclerViewOnScrollListener != null) {
            // remove old to have fresh paging index
            recyclerHotspots.removeOnScrollListener(endlessRecyclerViewOnScrollListener);
        }
        endlessRecyclerViewOnScrollListener = new EndlessRecyclerViewOnScrollListener(Constants.VISIBLE_ITEMS_THRESHOLD) {
            @Override
            public void onLoadMore(int currentPage, int pagingIndex) {
                if (wasFullyLoaded && !pagingIndexList.contains(pagingIndex)) {
                    // there may be more items to load below
                    loadHotspots(pagingIndex, Constants.PAGING_RESULTS);
                    pagingIndexList.add(pagingIndex);
                }
            }
            @Override
            public void onScroll(RecyclerView recyclerView, int dx, int dy) {
                // not necessary to handle this
            }
        };
        recyclerHotspots.addOnScrollListener(endlessRecyclerViewOnScrollListener);
    }

    private void loadHotspots(final int pagingIndex, final int pagingResults) {
        UserAuth auth = AutoLoggApplication.getAccountManager().auth(getContext());
        if (auth == null) {
            Log.v(TAG, "[loadData] auth is null");
            RequestCodeUtil.handleRequest(getActivity(), RequestCodeUtil.INVALID_CREDENTIALS, RequestCodeUtil.RESPONSE_TYPE_USER_LOCKED, getContext());
        } else {
            // Starting from page 0 forgets which indices were requested, so scrolling may request
            // them again after this reload.
            if (pagingIndex == 0) {
                pagingIndexList.clear();
            }
            refreshLayout.setRefreshing(true);
            AutoLoggApplication.api().getHotspots(auth.userid, auth.token, pagingIndex, pagingResults, new OnLoadListDataListener<Hotspot>() {
                @Override
                public void onDataLoaded(List<Hotspot> hotspotList, boolean hasMoreItemsToLoad) {
                    Log.v(TAG, "[onDataLoaded]" + hotspotList);

                    // The indicator is stopped before the activity check, so it stops even when
                    // the result is otherwise ignored.
                    refreshLayout.setRefreshing(false);

                    if (getActivity() == null) {
                        return;
                    }

                    // A null result clears only the manager's cache; the local hotspots list keeps
                    // its items until the next page-0 response.
                    if (hotspotList == null) {
                        AutoLoggApplication.getHotspotsManager().setHotspots(null);
                    } else {
                        if (pagingIndex == 0) {
                            wasFullyLoaded = true;
                            // new list
                            hotspots.clear();
                            // reset listener, so you can reload more items again
                            initEndlessScrollListenerIfNecessary();
                        }
                        // Example: if pagingResults were 20 and 7 items arrived, wasFullyLoaded
                        // becomes false and onLoadMore stops issuing requests. The index set is
                        // cleared and then holds only the current index.
                        if (hotspotList.size() < pagingResults) {
                            wasFullyLoaded = false;
                            //there are no more items left to load
                            pagingIndexList.clear();
                        }
                        if (!pagingIndexList.contains(pagingIndex)) {
                            pagingIndexList.add(pagingIndex);
                        }
                        // Pages are appended in the order their responses arrive, and the whole
                        // accumulated list is handed to the manager each time.
                        hotspots.addAll(hotspotList);
                        AutoLoggApplication.getHotspotsManager().setHotspots(hotspots);
                    }

                    // Emptiness is read from the manager rather than from the local list, so a
                    // null result or a cleared cache shows the empty view.
                    if (AutoLoggApplication.getHotspotsManager().isEmpty()) {
                        emptyHotspotsView.setVisibility(View.VISIBLE);
                    } else {
                        emptyHotspotsView.setVisibility(View.GONE);
                    }

                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onDataLoadError(int errorCode, String message, int subcode, Throwable throwable) {
                    Log.v(TAG, "[onDataLoadError] errorCode = " + errorCode + ", message = " + message);

                    if (getActivity() == null) {
                        return;
                    }

                    // On an error the manager's cache is cleared but the local list is not, and
                    // the scroll state stays as it was.
                    refreshLayout.setRefreshing(false);
                    // clear cached items on error
                    AutoLoggApplication.getHotspotsManager().setHotspots(null);
                    adapter.notifyDataSetChanged();

                    if (!RequestCodeUtil.handleRequest(getActivity(), errorCode, subcode, getContext())) {
                        if (getContext() != null) {
                            Toast.makeText(getContext(), getString(R.string.hotspots_error_loading), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns the hotspot passed in HotspotsActivity's intent, or null in any other activity or
     * when the extra is missing or of another type. setupToolbar uses it to choose the toolbar's
     * variant, and it is passed on to the create screen.
     */
    private Hotspot getHotspotFromIntent() {
        Hotspot hotspot = null;
        if (getActivity() instanceof HotspotsActivity) {
            Serializable serializedItemFromIntent = getActivity().getIntent().getSerializableExtra(Constants.KEY_HOTSPOT);
            if (serializedItemFromIntent != null && serializedItemFromIntent instanceof Hotspot) {
                hotspot = (Hotspot) serializedItemFromIntent;
            }
        }
        return hotspot;
    }

}
