/*
 * The Builder collects the settings and build() copies them into final fields, so a divider can't
 * change once made. getItemOffsets reserves room for the line after each item unless overlay is
 * set, and onDrawOver then paints the line either into that room or over the item's last pixels,
 * between the parent's padding minus the insets.
 */
package com.melvitra.amvautologg.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A one pixel divider between the items of a list, inset at its start and end.
 */
public class InsetDivider extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int orientation;
    private final int startInset;
    private final int endInset;
    private final boolean overlay;
    private final int size;

    private InsetDivider(Builder builder) {
        paint.setColor(builder.color);
        orientation = builder.orientation;
        startInset = builder.startInset;
        endInset = builder.endInset;
        overlay = builder.overlay;
        // Thickness is one dp rounded to whole pixels and never below 1: density 2.625 gives 3 px,
        // density 0.75 gives 1 px.
        size = Math.max(1, Math.round(builder.context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (overlay) {
            outRect.setEmpty();
        } else if (orientation == DividerItemDecoration.VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Stops before the last attached child, so no line follows the last visible item.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            if (orientation == DividerItemDecoration.VERTICAL) {
                // Without overlay the line fills the gap getItemOffsets left below the child:
                // bottom 200 and size 3 draw from 200 to 203; with overlay it covers 197 to 200
                // inside the child.
                int top = child.getBottom() - (overlay ? size : 0);
                canvas.drawRect(parent.getPaddingLeft() + startInset, top, parent.getWidth() - parent.getPaddingRight() - endInset, top + size, paint);
            } else {
                int left = child.getRight() - (overlay ? size : 0);
                canvas.drawRect(left, parent.getPaddingTop() + startInset, left + size, parent.getHeight() - parent.getPaddingBottom() - endInset, paint);
            }
        }
    }

    public static class Builder {
        private final Context context;
        private int orientation = DividerItemDecoration.VERTICAL;
        /**
         * Defaults to 0, a fully transparent colour, so a divider built without color() draws
         * nothing visible.
         */
        private int color;
        private int startInset;
        private int endInset;
        private boolean overlay;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder orientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder insets(int startInset, int endInset) {
            this.startInset = startInset;
            this.endInset = endInset;
            return this;
        }

        public Builder overlay(boolean overlay) {
            this.overlay = overlay;
            return this;
        }

        public InsetDivider build() {
            return new InsetDivider(this);
        }
    }
}
