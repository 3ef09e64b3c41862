/*
 * Builds a three-line text giving the device model, the platform SDK level and the app version.
 * Each value is preceded by a localized label from the string resources.
 */
package com.melvitra.amvautologg.utils;

import android.content.Context;
import android.os.Build;

import com.melvitra.amvautologg.BuildConfig;
import com.melvitra.amvautologg.R;

public final class DeviceInfoUtil {

    /**
     * Labels are appended directly before their values, so any separating space must be part of
     * the string resource itself.
     */
    public static String getDeviceInfoAsString(Context context) {
        StringBuilder sb = new StringBuilder(context.getString(R.string.model));
        sb.append(Build.MODEL);
        sb.append("\n");
        sb.append(context.getString(R.string.sdk_version));
        sb.append(Build.VERSION.SDK_INT);
        sb.append("\n");
        sb.append(context.getString(R.string.app_version));
        sb.append(getAppVersion());
        return sb.toString();
    }

    /** The installed app's version, as "name (code)". */
    public static String getAppVersion() {
        return BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ")";
    }
}
