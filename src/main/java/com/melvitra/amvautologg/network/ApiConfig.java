package com.melvitra.amvautologg.network;

import com.melvitra.amvautologg.BuildConfig;

public class ApiConfig {

    private static final String ENDPOINT_DEV = "https://dev.fleetlog.example/api/v1/";
    private static final String ENDPOINT_STAGING = "https://test.fleetlog.example/api/v1/";
    private static final String ENDPOINT_PROD = "https://fleetlog.example/api/v1/";

    // the system property "autologg.endpoint" points the app at another server, e.g. a stand-in on this machine
    public static final String ENDPOINT = System.getProperty("autologg.endpoint",
            BuildConfig.USE_PROD_BACKEND ? ENDPOINT_PROD : (BuildConfig.USE_STAGING_BACKEND ? ENDPOINT_STAGING : ENDPOINT_DEV));

    public static final int API_TIMEOUTS_IN_SECONDS = 2 * 60;
}
