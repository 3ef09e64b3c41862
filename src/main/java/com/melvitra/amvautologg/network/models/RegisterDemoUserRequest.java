/*
 * Gson request body carrying a first name and email for demo registration.
 */
package com.melvitra.amvautologg.network.models;

import com.google.gson.annotations.SerializedName;

public class RegisterDemoUserRequest {

    @SerializedName("firstname")
    public String firstName;

    @SerializedName("email")
    public String email;

}
