/*
 * Holds an API reply whose payload is an array of T under "listresponse", together with the
 * inherited status fields and a separate overall count read from "overallsize".
 */
package com.melvitra.amvautologg.responses;

import com.google.common.collect.Lists;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class ApiListResponse<T> extends ApiResponse {

    @SerializedName("listresponse")
    public T[] listresponse;
    @SerializedName("overallsize")
    public Integer size;

    /**
     * Never returns null: a missing array gives a new empty list, otherwise a fixed-size view
     * backed by the parsed array.
     */
    public List<T> list() {
        if (listresponse == null) {
            return Lists.newArrayList();
        } else {
            return Arrays.asList(listresponse);
        }
    }

    @Override
    public String toString() {
        return "ApiListResponse{" +
                "type=" + type +
                ", statuscode=" + code() +
                ", listresponse=" + list() +
                ", size=" + size+
                '}';
    }
}
