/*
 * Looks up the platform's status_bar_height dimension by name and returns it in pixels, or 0 when
 * getIdentifier finds no such resource.
 */
package com.melvitra.amvautologg.utils;

import android.app.Activity;

public final class StatusbarUtils {

    private StatusbarUtils() {
        throw new UnsupportedOperationException();
    }

    public static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
