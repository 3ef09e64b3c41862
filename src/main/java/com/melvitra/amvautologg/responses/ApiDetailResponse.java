/*
 * Holds an API reply whose payload is one object of type T, which Gson reads from the
 * "detailresponse" key alongside the inherited status fields.
 */
package com.melvitra.amvautologg.responses;

import com.google.gson.annotations.SerializedName;

public class ApiDetailResponse<T> extends ApiResponse {

    @SerializedName("detailresponse")
    public T detail;

    public ApiDetailResponse() {
        super();
    }

    @Override
    public String toString() {
        // Prints only the payload, leaving out the status code and error message.
        return "ApiDetailResponse{" +
                "detail=" + detail +
                '}';
    }
}
