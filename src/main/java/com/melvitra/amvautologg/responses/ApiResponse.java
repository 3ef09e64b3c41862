/*
 * Base reply shape that Gson fills from JSON: a status code, an optional error message and a
 * numeric response type, which the list and detail replies extend.
 */
package com.melvitra.amvautologg.responses;

import com.google.gson.annotations.SerializedName;

public class ApiResponse{
    @SerializedName("statuscode")
    private Integer statuscode;

    @SerializedName("errormessage")
    public String errormessage;

    @SerializedName("response_type")
    public Integer type;

    public ApiResponse() {
    }

    /**
     * Treats only 200 and 201 as success; the comparison unboxes statuscode, so it relies on that
     * key having been parsed.
     */
    public boolean success(){
        return statuscode == 200 || statuscode == 201;
    }

    public int code() {
        return statuscode;
    }
}
