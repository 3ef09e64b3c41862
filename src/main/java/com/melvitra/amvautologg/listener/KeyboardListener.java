/*
 * Detects the soft keyboard opening and closing by comparing, on each global layout pass, the
 * window's visible display height with the height seen on the previous pass; jumps larger than
 * MIN_KEYBOARD_HEIGHT_PX are reported to the callback.
 */
package com.melvitra.amvautologg.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Raw pixels, not scaled for screen density; changes of this size or smaller report nothing.
     */
    final int MIN_KEYBOARD_HEIGHT_PX = 150;

    private final View decorView;
    private final Activity activity;
    private int lastVisibleDecorViewHeight;
    private final Rect windowVisibleDisplayFrame = new Rect();
    private final KeyboardListenerCallback listener;


    public interface KeyboardListenerCallback {
        void onKeyboardShown(final int height, final int onscreenHeight);

        void onKeyboardHidden();
    }


    public KeyboardListener(Activity activity, View decorView,
                            KeyboardListenerCallback callback) {
        this.decorView = decorView;
        this.activity = activity;
        this.listener = callback;
    }

    @Override
    public void onGlobalLayout() {
        int screenHeight = decorView.getRootView().getHeight();
        int heightOfRootView = decorView.getHeight();
        decorView.getWindowVisibleDisplayFrame(windowVisibleDisplayFrame);
        int visibleDisplayHeight = windowVisibleDisplayFrame.height();

        // A shrink or growth by more than MIN_KEYBOARD_HEIGHT_PX since the last layout means the keyboard appeared or went away
        int heightDiff = lastVisibleDecorViewHeight - visibleDisplayHeight;
        // Zero means there was no earlier pass, so the first layout only records the baseline
        // height.
        if (lastVisibleDecorViewHeight != 0) {

            if (heightDiff > MIN_KEYBOARD_HEIGHT_PX) {
                // Display height minus the frame's bottom edge, e.g. 1920 - 1100 = 820 px of
                // covered screen.
                int keyboardHeight = getSoftButtonsBarHeight() - windowVisibleDisplayFrame.bottom;
                listener.onKeyboardShown(keyboardHeight, windowVisibleDisplayFrame.bottom);
            } else if (lastVisibleDecorViewHeight + MIN_KEYBOARD_HEIGHT_PX < visibleDisplayHeight) {
                listener.onKeyboardHidden();
            }
        }
        // Stored on every pass, so a steady height does not fire the callback again.
        lastVisibleDecorViewHeight = visibleDisplayHeight;
    }

    private int getSoftButtonsBarHeight() {
        // Display height from the activity, falling back to the decor view's height
        if (activity != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            return metrics.heightPixels;
        } else {
            return decorView.getHeight();
        }
    }
}
