/*
 * Gson wrapper holding one group, one user and one box, each from its own nested key.
 */
package com.melvitra.amvautologg.network.models;

import com.google.gson.annotations.SerializedName;

public class GroupUserBoxDto {

    @SerializedName("group")
    public GroupDto group;

    @SerializedName("user")
    public SimpleUserDto user;

    @SerializedName("box")
    public RichBoxDto box;

}
