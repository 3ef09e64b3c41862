/*
 * Adds a User-Agent header to each outgoing OkHttp request. The header is built from the app
 * version and the device's SDK level, release, manufacturer and model, then cut to at most 60
 * characters. In OkHttp, addHeader appends, so a User-Agent that is already set stays on the
 * request as well.
 */
package com.melvitra.amvautologg.network;

import android.os.Build;
import android.util.Log;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.melvitra.amvautologg.utils.DeviceInfoUtil;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UserAgentInterceptor implements Interceptor {

    private static final int MAX_HEADER_VAL_LENGTH = 60;

    @Override
    public Response intercept(final Chain chain) throws IOException {
        Request request = chain.request();
        String userAgent = createUserAgentHeaderValue();
        request = request.newBuilder().addHeader("User-Agent", userAgent).build();
        return chain.proceed(request);
    }

    private String createUserAgentHeaderValue() {
        try {
            final String manufacturer = Build.MANUFACTURER;
            final String model = Build.MODEL;
            final String sdkInt = String.valueOf(Build.VERSION.SDK_INT);
            final String release = Build.VERSION.RELEASE;

            // Make sure to keep length of user agent string at most 60
            final String uaString = String.format(Locale.ENGLISH, "Android/%s;%s;%s;%s;%s;",
                    DeviceInfoUtil.getAppVersion(), sdkInt, release, manufacturer, model);
            // For example, a 75-character string keeps only its first 60 characters, and a shorter
            // string passes through unchanged.
            return truncate(uaString, MAX_HEADER_VAL_LENGTH);
        } catch (Exception e) {
            Log.d("UserAgent", "Error while creating UserAgent", e);
            return "Android/?";
        }
    }

    private String truncate(final String str, final int maxLen) {
        Preconditions.checkArgument(maxLen >= 0);

        // A null input gives an empty string rather than an exception, and a negative maxLen fails
        // the precondition.
        final String trunc = Strings.nullToEmpty(str);
        final int endIndex = Math.min(maxLen, trunc.length());
        return trunc.substring(0, endIndex);
    }
}
