/*
 * Gson model of an authentication reply holding a user id, an auth token and user data, built with
 * type 1 passed to ApiModel.
 */
package com.melvitra.amvautologg.network.models;

import com.google.gson.annotations.SerializedName;

public class UserAuth extends ApiModel {

    public static final int TYPE = 1;

    @SerializedName("userid")
    public int userid;

    @SerializedName("auth_token")
    public String token;

    @SerializedName("userdata")
    public User user;

    public UserAuth() {
        super(TYPE);
    }

    @Override
    public String toString() {
        return "[UserAuth]"
                + " userid: " + this.userid;
    }

    /**
     * Returns true only when user is set, the feature key exists and its value is exactly "1".
     */
    public boolean userHasFeatureEnabled(String featureName) {
        return user != null
                && user.featuresEnabled.containsKey(featureName)
                && user.featuresEnabled.get(featureName).equals("1");
    }

}
