/*
 * Turns a server failure, given as a request code plus a response type, into a reaction on the
 * calling activity: logging the user out and opening the login screen, showing a toast, or showing
 * a connection or generic error dialog. handleRequest takes the same path with an empty server
 * message. The boolean result is true only when a logout or toast happened; the dialog cases
 * return false.
 */
package com.melvitra.amvautologg.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.melvitra.amvautologg.AutoLoggApplication;
import com.melvitra.amvautologg.R;
import com.melvitra.amvautologg.activities.LoginActivity;

public class RequestCodeUtil {

    private static final String TAG = "RequestCodeUtil";
    public static final int INVALID_CREDENTIALS = 20;

    public static final int RESPONSE_TYPE_INVALID_CREDENTIALS = 1;
    public static final int RESPONSE_TYPE_USER_LOCKED = 2;
    public static final int RESPONSE_TYPE_USER_INVALID_INPUT = 70;
    public static final int TRIPS_NOT_CONNECTABLE = 79;
    public static final int TRIPS_NOT_CONNECTABLE_BECAUSE_OF_GAPS = 81;

    /**
     * With an empty message, an invalid-credentials response whose code is not 20 shows nothing
     * and returns false.
     */
    public static boolean handleRequest(FragmentActivity activity, int requestCode, int responseType, Context context) {
        return handleRequestAndShowServerMessage(activity, requestCode, "", responseType, context);
    }

    public static boolean handleRequestAndShowServerMessage(FragmentActivity activity, int requestCode, String serverMessage, int responseType, Context context) {

        // A null activity returns false before any UI is shown.
        if (activity == null) return false;

        if (responseType == RESPONSE_TYPE_INVALID_CREDENTIALS) {
            if (requestCode == INVALID_CREDENTIALS) {
                Log.v(TAG, "[checkRequestCode] invalid credentials");
                logoutUser(activity);
                return true;
            }
            else {
                // The message is shown only for an invalid-credentials response whose code is not
                // 20; otherwise the method falls through to false.
                if (!TextUtils.isEmpty(serverMessage)) {
                    Toast.makeText(context, serverMessage, Toast.LENGTH_LONG).show();
                    return true;
                }
            }
        }
        else {
            // 503 = service unavailable
            if (requestCode == 503) {
                DialogUtil.showConnectionErrorDialog(activity);
            }
            else if (responseType == RESPONSE_TYPE_USER_LOCKED && requestCode == INVALID_CREDENTIALS) {
                // The toast needs both response type 2 and code 20; type 2 with any other code
                // falls to the generic error dialog.
                Log.v(TAG, "[checkRequestCode] locked user");
                Toast.makeText(context, context.getResources().getString(R.string.locked_user), Toast.LENGTH_LONG).show();
                logoutUser(activity);
                return true;
            }
            else {
                // Any other combination, such as type 70 with code 79, gets the generic error
                // dialog.
                DialogUtil.showConfirmDialog(context, context.getString(R.string.error), context.getString(R.string.unknown_error), DialogUtil.DIALOG_CLICK_LISTENER_NOOP);
            }
        }

        return false;
    }

    // redirect to login activity
    private static void logoutUser(FragmentActivity activity) {
        // Clears the account first, then opens login and finishes the current activity so Back
        // does not return to it.
        AutoLoggApplication.getAccountManager().logout(activity);
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }

}
