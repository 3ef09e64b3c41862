package com.melvitra.amvautologg.network;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request and the status of its response.
 */
public class LoggingInterceptor implements Interceptor {

    private static final String TAG = "Api";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.v(TAG, "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        Log.v(TAG, "<-- " + response.code() + " " + request.url());
        return response;
    }
}
