/*
 * OkHttp authenticator that answers an authentication challenge by retrying the failed request
 * with a Basic Authorization header.
 */
package com.melvitra.amvautologg.network;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class ApiAuthenticator implements Authenticator {
    @Override
    public Request authenticate(Route route, Response response) throws IOException {

        String credential = Credentials.basic("", "");
        // header() replaces any Authorization value already on the copied request instead of
        // adding a second one.
        return response.request().newBuilder()
                .header("Authorization", credential)
                .build();
    }
}
