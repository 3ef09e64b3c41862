/*
 * Gson-mapped base model; each subclass passes its TYPE constant to the constructor, so the type
 * field tells which kind of model an instance is.
 */
package com.melvitra.amvautologg.network.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ApiModel implements Serializable {

    @SerializedName("type")
    public int type;

    @SerializedName("itemid")
    public String itemid;

    @SerializedName("itemproviderid")
    public int itemproviderid;

    @SerializedName("detailtype")
    public int detailtype;

    public ApiModel(int type) {
        this.type = type;
    }

}
