/*
 * Turns a Retrofit reply to an ApiResponse call into one listener call, either onSuccess or
 * onFailure. Each failure carries a status code, a message, a type and an optional throwable, with
 * -1 wherever a value is unknown.
 */
package com.melvitra.amvautologg.network;

import android.util.Log;

import com.melvitra.amvautologg.interfaces.OnInteractListener;
import com.melvitra.amvautologg.responses.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiResponseCallback implements Callback<ApiResponse> {

    private String logTag;
    private OnInteractListener apiResponseListener;

    public ApiResponseCallback(String logTag, OnInteractListener apiResponseListener) {
        this.logTag = logTag;
        this.apiResponseListener = apiResponseListener;
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        Log.v(Api.TAG, "[" + logTag + ".onResponse]");
        ApiResponse r = response.body();
        // A successful HTTP reply with no body is reported as failure -1 here, because the success
        // branch below would dereference it.
        if (r == null && response.isSuccessful()) {
            this.apiResponseListener.onFailure(-1, "Body is null (" + response.message() + ")", -1, null);
            return;
        }
        if (response.isSuccessful()) {
            final int statusCode = r.code();
            // HTTP success alone is not enough: the body's own code() must also be 200, else its
            // error message and type are passed on.
            if (statusCode != 200) {
                this.apiResponseListener.onFailure(statusCode, r.errormessage, r.type, null);
            } else {
                this.apiResponseListener.onSuccess();
            }
        } else {
            // For HTTP errors the body is often null, so the type falls back to -1.
            this.apiResponseListener.onFailure(response.code(), response.message(), r == null ? -1 : r.type, null);
        }
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        Log.v(Api.TAG, "[" + logTag + ".onFailure]");
        this.apiResponseListener.onFailure(-1, "unknown error during " + logTag, -1, t);
    }

}
