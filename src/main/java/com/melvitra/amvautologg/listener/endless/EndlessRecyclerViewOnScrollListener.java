package com.melvitra.amvautologg.listener.endless;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore when the list is scrolled to within visibleThreshold items of its end. After
 * that it does not call again until the item count grows past the count it last recorded.
 */
public abstract class EndlessRecyclerViewOnScrollListener extends RecyclerView.OnScrollListener {
    public static String TAG = "EndlessRecyclerViewOnScrollListener";

    // The total number of items in the dataset after the last load
    private int previousTotal = 0;

    // True if we are still waiting for the last set of data to load.
    private boolean loading = true;

    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 5;

    // The current page of data you have loaded
    private int currentPage = 1;

    public EndlessRecyclerViewOnScrollListener(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        RecyclerViewPositionHelper helper = RecyclerViewPositionHelper.createHelper(recyclerView);

        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = helper.getItemCount();
        int firstVisibleItem = helper.findFirstVisibleItemPosition();

        // onScroll runs on every scroll event, before the load check.
        onScroll(recyclerView, dx, dy);

        // If the data is loading, see if it is completed yet
        if (loading && (totalItemCount > previousTotal)) {
            loading = false;
            // If a load adds no items, loading stays true and onLoadMore is never called again.
            previousTotal = totalItemCount;
        }

        boolean thresholdReached = false;
        // True once the remaining items below the visible ones are within visibleThreshold
        if ((totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            thresholdReached = true;
        }

        // If it isn't currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        if (!loading && thresholdReached) {
            // Pages start at 1, so the first request passes page 2.
            currentPage += 1;
            onLoadMore(currentPage, totalItemCount);
            loading = true;
        }
    }

    public abstract void onScroll(RecyclerView recyclerView, int dx, int dy);

    public abstract void onLoadMore(int currentPage, int totalItemCount);
}
