/*
 * Builds a ProgressDialog whose message is resolved from a string resource.
 */
package com.melvitra.amvautologg.utils;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.annotation.StringRes;

public final class ProgressUtil {

    private ProgressUtil() {
        throw new UnsupportedOperationException();
    }

    /**
     * Creates a progress dialog with the given message; the caller shows it.
     */
    public static ProgressDialog createProgressDialog(Context context, @StringRes int message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(message));
        // Not cancelable, so neither the back key nor a touch outside dismisses it; the caller has
        // to dismiss it itself.
        progressDialog.setCancelable(false);
        return progressDialog;
    }
}
