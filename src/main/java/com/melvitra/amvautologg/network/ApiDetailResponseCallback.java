/*
 * Unpacks a Retrofit reply whose body wraps one object: an HTTP error, an empty body or a
 * server-reported failure each go to onDetailDataLoadError, and only a successful wrapped reply
 * reaches onDetailLoaded.
 */
package com.melvitra.amvautologg.network;

import android.util.Log;

import com.melvitra.amvautologg.interfaces.OnLoadDetailListener;
import com.melvitra.amvautologg.responses.ApiDetailResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiDetailResponseCallback<T> implements Callback<ApiDetailResponse<T>> {

    private String logTag;
    private OnLoadDetailListener<T> loadDetailListener;

    public ApiDetailResponseCallback(String tag, OnLoadDetailListener<T> loadDetailListener) {
        this.logTag = tag;
        this.loadDetailListener = loadDetailListener;
    }


    @Override
    public void onResponse(Call<ApiDetailResponse<T>> call, Response<ApiDetailResponse<T>> response) {
        Log.v(Api.TAG, "[" + logTag + ".onResponse]");

        // Non-2xx status: HTTP code and reason phrase, with the type read from the body when one
        // exists, else -1.
        if (!response.isSuccessful()) {
            int type = -1;
            if (response.body() != null) {
                type = response.body().type;
            }
            loadDetailListener.onDetailDataLoadError(response.code(), response.message(), type, null);
            return;
        }

        ApiDetailResponse<T> body = response.body();
        // A 2xx reply can still have no body, e.g. 204; -1 marks that no usable code exists.
        if (body == null) {
            loadDetailListener.onDetailDataLoadError(-1, "Body is null (" + response.message() + ")", -1, null);
            return;
        }

        // An error reported inside a 2xx reply carries its own code and type, which are used
        // instead of the HTTP status.
        if (!body.success()) {
            String errorMessage = body.errormessage.replaceAll("\ufffd", "\u00e4");
            errorMessage = errorMessage.replaceAll("\ufffd", "\u00f6");
            errorMessage = errorMessage.replaceAll("\ufffd", "\u00fc");
            loadDetailListener.onDetailDataLoadError(body.code(), errorMessage, body.type, null);
            return;
        }

        loadDetailListener.onDetailLoaded(body.detail);
    }

    /**
     * Network or conversion failure: only the tag names the operation, and the throwable is passed
     * on.
     */
    @Override
    public void onFailure(Call<ApiDetailResponse<T>> call, Throwable t) {
        Log.v(Api.TAG, "[" + logTag + ".onFailure]");
        loadDetailListener.onDetailDataLoadError(-1, "unknown error during " + logTag, -1, t);
    }
}
