/*
 * Same unpacking as the detail callback but for wrapped list replies, ending in onDataLoadError or
 * onDataLoaded; it passes error messages unchanged and reports cancelled calls with their own
 * code.
 */
package com.melvitra.amvautologg.network;

import android.util.Log;

import com.melvitra.amvautologg.interfaces.OnLoadListDataListener;
import com.melvitra.amvautologg.responses.ApiListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiListResponseCallback<T> implements Callback<ApiListResponse<T>> {

    private String logTag;
    private OnLoadListDataListener<T> loadListListener;

    public ApiListResponseCallback(String tag, OnLoadListDataListener<T> loadListListener) {
        this.logTag = tag;
        this.loadListListener = loadListListener;
    }

    @Override
    public void onResponse(Call<ApiListResponse<T>> call, Response<ApiListResponse<T>> response) {
        Log.v(Api.TAG, "[" + logTag + ".onResponse]");

        // Non-2xx status: HTTP code and reason phrase, type from the body if present, else -1.
        if (!response.isSuccessful()) {
            int type = -1;
            if (response.body() != null) {
                type = response.body().type;
            }

            loadListListener.onDataLoadError(response.code(), response.message(), type, null);
            return;
        }

        ApiListResponse<T> body = response.body();
        // A 2xx reply without a body reports -1 with the HTTP message in the text.
        if (body == null) {
            loadListListener.onDataLoadError(-1, "Body is null (" + response.message() + ")", -1, null);
            return;
        }

        if (!body.success()) {
            loadListListener.onDataLoadError(body.code(), body.errormessage, body.type, null);
            return;
        }

        // The list goes to the listener with a fixed false as the second argument.
        loadListListener.onDataLoaded(body.list(), false);
    }

    @Override
    public void onFailure(Call<ApiListResponse<T>> call, Throwable t) {
        Log.v(Api.TAG, "[" + logTag + ".onFailure]");

        // A cancelled call gets -111 instead of -1, so the listener can tell a deliberate cancel
        // apart from a network failure.
        if (call.isCanceled()) {
            loadListListener.onDataLoadError(-111, "unknown error during " + logTag, -1, t);
            return;
        }
        loadListListener.onDataLoadError(-1, "unknown error during " + logTag, -1, t);
    }
}
