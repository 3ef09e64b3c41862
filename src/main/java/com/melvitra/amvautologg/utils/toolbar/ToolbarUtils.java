/*
 * Static helpers for plain toolbars. getActionBarSize reads the theme's action bar height, and
 * setupToolbar installs a toolbar as the support action bar. It sizes the toolbar to sit below the
 * status bar, like the collapsing variant, but sets the title on the action bar itself.
 */
package com.melvitra.amvautologg.utils.toolbar;

import android.app.Activity;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.melvitra.amvautologg.R;
import com.melvitra.amvautologg.utils.StatusbarUtils;

public final class ToolbarUtils {
    private ToolbarUtils() { }

    public static int getActionBarSize(Activity activity) {
        TypedValue tv = new TypedValue();
        int[] attribute = new int[]{R.attr.actionBarSize};
        // A fresh TypedValue has data 0, so no style resource is passed and actionBarSize is
        // resolved from the activity theme.
        TypedArray array = activity.obtainStyledAttributes(tv.data, attribute);
        // Returns -1 when the theme defines no action bar size.
        int actionBarHeight = array.getDimensionPixelSize(0, -1);
        // The TypedArray is recycled only after the value is read.
        array.recycle();
        return actionBarHeight;
    }

    public static void setupToolbar(final AppCompatActivity activity, final Toolbar toolbar,
                                    final String title, final boolean isBackButtonVisible) {
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(isBackButtonVisible);
        activity.getSupportActionBar().setTitle(title);

        FrameLayout.LayoutParams toolbarLayoutParams = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
        toolbarLayoutParams.height = ToolbarUtils.getActionBarSize(activity)
                + StatusbarUtils.getStatusBarHeight(activity);
        toolbar.setLayoutParams(toolbarLayoutParams);
        toolbar.setPadding(0,StatusbarUtils.getStatusBarHeight(activity),0,0);
    }
}
