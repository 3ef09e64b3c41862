/*
 * Plain Gson model of a group: its id, name, description, creation time string and the user id of
 * its owner.
 */
package com.melvitra.amvautologg.network.models;

import com.google.gson.annotations.SerializedName;

public class GroupDto {

    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("description")
    public String description;

    @SerializedName("id")
    public long id;

    @SerializedName("group_owner_user_id")
    public long groupOwnerUserId;

    @SerializedName("name")
    public String name;

}
