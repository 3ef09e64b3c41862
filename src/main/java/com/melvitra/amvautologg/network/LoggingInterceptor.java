/*
 * OkHttp interceptor that logs, at verbose level, each request's method and URL before sending it,
 * then the response status code with the same URL.
 */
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

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.v(Api.TAG, "--> " + request.method() + " " + request.url());
        // If proceed throws, the IOException passes to the caller and no response line is logged.
        Response response = chain.proceed(request);
        Log.v(Api.TAG, "<-- " + response.code() + " " + request.url());
        return response;
    }
}
