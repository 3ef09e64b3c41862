/*
 * Reads the item count and the first visible position from a RecyclerView's layout manager, with
 * fallbacks when there is no manager or it is not a LinearLayoutManager.
 */
package com.melvitra.amvautologg.listener.endless;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Positions of a RecyclerView's items as its LinearLayoutManager sees them.
 */
public class RecyclerViewPositionHelper {

    private final RecyclerView.LayoutManager layoutManager;

    private RecyclerViewPositionHelper(RecyclerView recyclerView) {
        // The manager is read once here, so a manager set on the RecyclerView later is not seen by
        // this helper.
        this.layoutManager = recyclerView.getLayoutManager();
    }

    public static RecyclerViewPositionHelper createHelper(RecyclerView recyclerView) {
        return new RecyclerViewPositionHelper(recyclerView);
    }

    public int getItemCount() {
        // Without a layout manager the list reports 0 items.
        return layoutManager == null ? 0 : layoutManager.getItemCount();
    }

    public int findFirstVisibleItemPosition() {
        // Other kinds of layout manager give NO_POSITION, which is -1.
        return layoutManager instanceof LinearLayoutManager
                ? ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() : RecyclerView.NO_POSITION;
    }
}
