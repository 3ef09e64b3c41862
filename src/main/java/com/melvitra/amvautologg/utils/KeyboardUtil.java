/*
 * Shows and hides the soft keyboard, either by calling the system input method service with a view
 * or by changing the activity window's soft input mode. Hiding works from a view's window token,
 * taken from a given view or the currently focused one. Showing needs a view that can take focus.
 */
package com.melvitra.amvautologg.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtil {

    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = activity.getCurrentFocus();

            // With no focused view, a new view that is not attached to any window stands in, so
            // the call below does not fail on a null view.
            if (view == null) {
                view = new View(activity);
            }

            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hide the keyboard of the given view
     *
     * @param context      to create the InputMethodManager
     * @param focusedView the view to which the keyboard is connected to
     */
    public static void hideKeyboard(Context context, View focusedView) {
        if (context == null || focusedView == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
    }

    public static void hideKeyboardFromFragment(Activity activity) {
        if (activity != null) {
            // Sets the window's soft input state instead of calling the input method service, so
            // no focused view is needed.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        // The activity must be non-null. A null focus becomes a one-element array holding null,
        // which the loop skips.
        hideSoftKeyboard(activity, activity.getCurrentFocus());
    }

    public static void hideSoftKeyboard(Context context, View... views) {
        if (views == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        for (View view : views) {
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // Unlike the other hide methods, this one also clears each view's focus.
                view.clearFocus();
            }
        }
    }

    public static void showKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();

        // Nothing happens unless some view already has focus.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Shows the keyboard for the given view. View is focused before it's showing up
     *
     * @param context to create the InputMethodManager
     * @param focusedView the view which will be focused and for which the keyboard should be visible
     */
    public static void showKeyboard(Context context, View focusedView) {
        if (focusedView == null) {
            return;
        }

        // Focus is requested first so the keyboard has a target. SHOW_FORCED keeps the keyboard
        // open until it is explicitly hidden, unlike SHOW_IMPLICIT above.
        focusedView.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(focusedView, InputMethodManager.SHOW_FORCED);
    }

    public static void showKeyboardFromFragment(Activity activity) {
        // The activity must be non-null. The window then asks for the keyboard whenever it gains
        // input focus.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public static void showSoftKeyboard(Context context, View view) {
        if (view == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        // Flag 0 asks for a plain show, neither implicit nor forced.
        imm.showSoftInput(view, 0);
    }
}
