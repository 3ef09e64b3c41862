/*
 * Starts other apps from a given activity: a viewer for a URL, an email composer picked through a
 * chooser, and a store page for this app's package. A null activity makes each method return
 * without doing anything.
 */
package com.melvitra.amvautologg.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class IntentUtil {

    private IntentUtil() {
        throw new UnsupportedOperationException();
    }

    public static void openBrowserTab(Activity activity, String url) {
        if (activity == null || url == null) {
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void handleEmailIntent(Activity activity, String to, String subject, String chooserTitle, String body) {
        if (activity == null) {
            return;
        }
        // The mailto URI with ACTION_SENDTO offers only apps that handle mailto, and the chooser
        // shows chooserTitle as its heading.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    public static void openAppInStoreIntent(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
