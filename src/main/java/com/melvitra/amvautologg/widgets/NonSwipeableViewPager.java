/*
 * ViewPager that ignores all touch input while the flag is false, so users cannot drag between
 * pages.
 */
package com.melvitra.amvautologg.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NonSwipeableViewPager extends ViewPager {

    // false disables swipes, true enables them
    private boolean swipesEnabled = false;

    public NonSwipeableViewPager(Context context) {
        super(context);
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The && short-circuits, so with swipes off the pager never handles the event, and touches
        // still reach its children.
        return this.swipesEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return this.swipesEnabled && super.onInterceptTouchEvent(event);
    }
}
