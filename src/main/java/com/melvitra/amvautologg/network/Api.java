/*
 * Asynchronous client for the back end: a single eagerly created instance builds one OkHttp client
 * and one Gson, hands both to Retrofit and keeps the generated ApiInterface. Each Webservice
 * method turns its arguments into a Retrofit Call and enqueues it, so it returns at once and the
 * outcome arrives later through the listener. Wrapped responses go through shared callback classes
 * created with a per-operation tag, which unwrap the payload or report an error code; the two
 * user-settings calls get a plain object back and use inline callbacks instead. Every request
 * passes through the same interceptors, authenticator and timeouts.
 */
package com.melvitra.amvautologg.network;

import android.os.Build;
import android.os.LocaleList;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melvitra.amvautologg.interfaces.ApiInterface;
import com.melvitra.amvautologg.interfaces.OnInteractListener;
import com.melvitra.amvautologg.interfaces.OnLoadDetailListener;
import com.melvitra.amvautologg.interfaces.OnLoadListDataListener;
import com.melvitra.amvautologg.interfaces.Webservice;
import com.melvitra.amvautologg.network.models.GroupUserBoxDto;
import com.melvitra.amvautologg.network.models.Hotspot;
import com.melvitra.amvautologg.network.models.RegisterDemoUserRequest;
import com.melvitra.amvautologg.network.models.ReservationJobDto;
import com.melvitra.amvautologg.network.models.RichBoxDto;
import com.melvitra.amvautologg.network.models.Status;
import com.melvitra.amvautologg.network.models.Trip;
import com.melvitra.amvautologg.network.models.TripDriverUserIdAssignment;
import com.melvitra.amvautologg.network.models.User;
import com.melvitra.amvautologg.network.models.UserAuth;
import com.melvitra.amvautologg.network.models.UserSettings;
import com.melvitra.amvautologg.responses.ApiDetailResponse;
import com.melvitra.amvautologg.responses.ApiListResponse;
import com.melvitra.amvautologg.responses.ApiResponse;
import com.melvitra.amvautologg.utils.TypeUtil;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Api implements Webservice {
    public static final String TAG = "Api";

    /**
     * Created when the class is first loaded, so the HTTP stack is built once and every
     * getInstance caller shares it; JVM class initialisation makes this creation happen exactly
     * once.
     */
    private static Api instance = new Api();

    private ApiInterface apiInterface;
    private Gson gson;

    public static Api getInstance() {
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the client.
     */
    private Api() {

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        // Application interceptors run in the order added, so the logging interceptor comes first
        // in the chain, ahead of UserAgentInterceptor and AcceptLanguageHeaderInterceptor.
        httpClient.addInterceptor(new LoggingInterceptor());
        httpClient.addInterceptor(new UserAgentInterceptor());
        httpClient.addInterceptor(new AcceptLanguageHeaderInterceptor());
        // OkHttp consults the authenticator when a response comes back 401, letting it supply a
        // retried request.
        httpClient.authenticator(new ApiAuthenticator());
        // Applies API_TIMEOUTS_IN_SECONDS, 2 * 60 = 120 s, to connect, read, write and the whole
        // call.
        setApiTimeouts(httpClient, ApiConfig.API_TIMEOUTS_IN_SECONDS);

        OkHttpClient client = httpClient.build();
        GsonBuilder gsonBuilder = new GsonBuilder();
        // This replaces Gson's default exclusion of transient and static fields with a set that
        // also drops final fields, so final fields of the models are neither written into requests
        // nor filled from responses.
        gsonBuilder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
        gson = gsonBuilder.create();

        // Retrofit requires the base URL to end with a slash; relative paths in ApiInterface
        // resolve against it, and the converter uses the Gson configured above.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiConfig.ENDPOINT)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        apiInterface = retrofit.create(ApiInterface.class);
    }

    /**
     * Exposes the same instance so other code parses JSON with the same exclusion rules as the
     * network layer.
     */
    @Override
    public Gson gson() {
        return gson;
    }

    @Override
    public void deleteHotspot(long userId, String passwordToken, String hotspotId, final OnInteractListener deleteHotspotListener) {
        // enqueue returns at once; the request runs in the background and ApiResponseCallback
        // receives the result for the listener.
        Call<ApiResponse> call = apiInterface.deleteHotspot(userId, passwordToken, hotspotId);
        call.enqueue(new ApiResponseCallback("deleteHotspot", deleteHotspotListener));
    }

    @Override
    public void getHotspots(long userId, String passwordToken, int page, int pageSize, final OnLoadListDataListener<Hotspot> listener) {
        Call<ApiListResponse<Hotspot>> call = apiInterface.getHotspots(userId, passwordToken, page, pageSize);
        // The tag given to ApiListResponseCallback prefixes its log lines and fills its failure
        // message, e.g. "unknown error during getHotspots".
        call.enqueue(new ApiListResponseCallback<>("getHotspots", listener));
    }

    @Override
    public void addHotspot(long userId, String passwordToken, Hotspot hotspot, OnLoadDetailListener<Hotspot> listener) {
        Call<ApiDetailResponse<Hotspot>> call = apiInterface.addHotspot(userId, passwordToken, hotspot);
        // ApiDetailResponseCallback hands the hotspot from the response's detail to the listener,
        // or reports an error code.
        call.enqueue(new ApiDetailResponseCallback<>("addHotspot", listener));
    }

    @Override
    public void updateHotspot(long userId, String passwordToken, Hotspot hotspot, final OnInteractListener updateHotspotListener) {
        Call<ApiResponse> call = apiInterface.updateHotspot(userId, passwordToken, hotspot);
        call.enqueue(new ApiResponseCallback("updateHotspot", updateHotspotListener));
    }

    @Override
    public void resetPassword(String email, final OnInteractListener resetPasswordListener) {
        Call<ApiResponse> call = apiInterface.resetPassword(email);
        call.enqueue(new ApiResponseCallback("resetPassword", resetPasswordListener));
    }

    @Override
    public void getStatistics(long userId, String passwordToken, final OnLoadDetailListener<Status> listener) {
        Call<ApiDetailResponse<Status>> call = apiInterface.getStatistics(userId, passwordToken);
        call.enqueue(new ApiDetailResponseCallback<>("getStatistics", listener));
    }

    @Override
    public void insertTrip(long userId, String passwordToken, Trip trip, OnLoadDetailListener<Trip> listener) {
        Call<ApiDetailResponse<Trip>> call = apiInterface.insertTrip(userId, passwordToken, trip);
        call.enqueue(new ApiDetailResponseCallback<>("insertTrip", listener));
    }

    @Override
    public void connectTrips(long userId, String passwordToken, List<String> tripIds, OnLoadDetailListener<Trip> listener) {
        // Retrofit takes an array here; the list is copied into one sized to match, and a null
        // list throws before any request is made.
        String[] ids = tripIds.toArray(new String[tripIds.size()]);

        // TypeUtil.OPEN is always sent as the extra argument.
        Call<ApiDetailResponse<Trip>> call = apiInterface.connectTrips(userId, passwordToken, ids, TypeUtil.OPEN);
        call.enqueue(new ApiDetailResponseCallback<>("connectTrips", listener));
    }

    @Override
    public void splitConnectedTripById(long userId, String passwordToken, String tripId, OnInteractListener listener) {
        Call<ApiResponse> call = apiInterface.splitConnectedTripById(userId, passwordToken, tripId);
        call.enqueue(new ApiResponseCallback("splitConnectedTripById", listener));
    }

    @Override
    public void updateTrip(long userId, String passwordToken, Trip trip, final OnInteractListener updateTripListener) {
        Call<ApiResponse> call = apiInterface.updateTrip(userId, passwordToken, trip);
        call.enqueue(new ApiResponseCallback("updateTrip", updateTripListener));
    }

    @Override
    public void assignDriverUserIds(long userId, String passwordToken, List<TripDriverUserIdAssignment> tripDriverUserIdAssignmentList, OnInteractListener listener) {
        Call<ApiResponse> call = apiInterface.assignDriverUserIds(userId, passwordToken, tripDriverUserIdAssignmentList);
        call.enqueue(new ApiResponseCallback("assignDriverUserIds", listener));
    }

    @Override
    public void getOpenTrips(long userId, String passwordToken, int page, int pageSize, String sorting, final OnLoadListDataListener<Trip> listener) {
        Call<ApiListResponse<Trip>> call = apiInterface.getOpenTrips(userId, passwordToken, page, pageSize, sorting);
        call.enqueue(new ApiListResponseCallback<>("getOpenTrips", listener));
    }

    @Override
    public void searchTrips(long userId, String passwordToken, int page, int pageSize, String sorting, Integer typeTrip, int month, int year, final OnLoadListDataListener<Trip> listener) {
        // typeTrip is boxed, so a caller can pass null for it.
        Call<ApiListResponse<Trip>> call = apiInterface.searchTrips(userId, passwordToken, page, pageSize, sorting, typeTrip, month, year);
        call.enqueue(new ApiListResponseCallback<>("searchTrips", listener));
    }

    @Override
    public void getTripById(long userId, String passwordToken, String tripId, final OnLoadDetailListener<Trip> listener) {
        Call<ApiDetailResponse<Trip>> call = apiInterface.getTripById(userId, passwordToken, tripId);
        call.enqueue(new ApiDetailResponseCallback<>("getTripById", listener));
    }

    @Override
    public void specifyMileage(long userId, String passwordToken, int mileage, OnInteractListener listener) {
        Call<ApiResponse> call = apiInterface.specifyMileage(userId, passwordToken, mileage);
        call.enqueue(new ApiResponseCallback("specifyMileage", listener));
    }

    @Override
    public void specifyMileageAndForceAdaptTrips(long userId, String passwordToken, int mileage, OnInteractListener listener) {
        // Differs from specifyMileage by calling a separate interface method with a fixed extra
        // argument of 1.
        Call<ApiResponse> call = apiInterface.specifyMileageAndForceAdaptTrips(userId, passwordToken, mileage, 1);
        call.enqueue(new ApiResponseCallback("specifyMileage", listener));
    }

    @Override
    public void activateBoxForUser(long userId, String passwordToken, long boxId, boolean driveWithVehicle, OnInteractListener listener) {
        Call<ApiResponse> call = apiInterface.activateBoxOwnedByUser(userId, passwordToken, boxId, driveWithVehicle);
        call.enqueue(new ApiResponseCallback("activateBoxForUser", listener));
    }

    @Override
    public void getUser(long userId, String passwordToken, OnLoadDetailListener<User> listener) {
        Call<ApiDetailResponse<User>> call = apiInterface.getUser(userId, passwordToken);
        call.enqueue(new ApiDetailResponseCallback<>("getUser", listener));
    }

    @Override
    public void getUserSettings(long userId, String passwordToken, final OnLoadDetailListener<UserSettings> onLoadDetailListener) {
        // This endpoint returns UserSettings without the ApiDetailResponse wrapper, so the generic
        // callback can't be used and the outcome is unpacked here.
        Call<UserSettings> call = apiInterface.getUserSettings(userId, passwordToken);
        call.enqueue(new Callback<UserSettings>() {
            @Override
            public void onResponse(Call<UserSettings> call, Response<UserSettings> response) {
                // A non-2xx status reports the HTTP code and reason phrase, with -1 for the type
                // and no throwable.
                if (!response.isSuccessful()) {
                    onLoadDetailListener.onDetailDataLoadError(response.code(), response.message(), -1, null);
                    return;
                }
                // A successful response with an empty body reaches onDetailLoaded as null, since
                // there is no null check here.
                onLoadDetailListener.onDetailLoaded(response.body());
            }

            @Override
            public void onFailure(Call<UserSettings> call, Throwable t) {
                // Transport or conversion failure: -1 stands for no HTTP code, and both the
                // exception message and the exception are passed on.
                onLoadDetailListener.onDetailDataLoadError(-1, t.getMessage(), -1, t);
            }
        });
    }

    @Override
    public void saveUserSettings(long userId, String passwordToken, UserSettings userSettings, final OnLoadDetailListener<UserSettings> onLoadDetailListener) {
        // Same unwrapped handling as getUserSettings; on success the listener gets the settings
        // object from the response body.
        Call<UserSettings> call = apiInterface.saveUserSettings(userId, passwordToken, userSettings);
        call.enqueue(new Callback<UserSettings>() {
            @Override
            public void onResponse(Call<UserSettings> call, Response<UserSettings> response) {
                if (!response.isSuccessful()) {
                    onLoadDetailListener.onDetailDataLoadError(response.code(), response.message(), -1, null);
                    return;
                }
                onLoadDetailListener.onDetailLoaded(response.body());
            }

            @Override
            public void onFailure(Call<UserSettings> call, Throwable t) {
                onLoadDetailListener.onDetailDataLoadError(-1, t.getMessage(), -1, t);
            }
        });
    }

    @Override
    public void login(String email, String password, OnLoadDetailListener<UserAuth> listener) {
        Call<ApiDetailResponse<UserAuth>> call = apiInterface.login(email, password);
        // A successful login delivers the UserAuth detail; a rejection reported by the server
        // arrives as an error code through the callback.
        call.enqueue(new ApiDetailResponseCallback<>("login", listener));
    }

    @Override
    public void registerDemoUser(String email, OnLoadDetailListener<UserAuth> listener) {
        // registerDemoUser takes a request object, so the email is set on a fresh one.
        RegisterDemoUserRequest request = new RegisterDemoUserRequest();
        request.email = email;
        Call<ApiDetailResponse<UserAuth>> call = apiInterface.registerDemoUser(request);
        call.enqueue(new ApiDetailResponseCallback<>("registerDemoUser", listener));
    }

    @Override
    public void getBoxesOwnedByUser(long userId, String passwordToken, OnLoadListDataListener<RichBoxDto> listener) {
        // One fixed window, offset 0 and up to 1000 entries, is requested instead of paging
        // through results.
        final int first = 0;
        final int count = 1000;
        Call<ApiListResponse<RichBoxDto>> call = apiInterface.getBoxesOwnedByUser(userId, passwordToken, first, count);
        call.enqueue(new ApiListResponseCallback<>("getBoxesOwnedByUser", listener));
    }

    @Override
    public void getBoxById(long userId, String passwordToken, long boxId, OnLoadDetailListener<RichBoxDto> listener) {
        Call<ApiDetailResponse<RichBoxDto>> call = apiInterface.getBoxById(userId, passwordToken, boxId);
        call.enqueue(new ApiDetailResponseCallback<>("getBoxById", listener));
    }

    @Override
    public void getReservationJobsByModelId(long userId, String passwordToken, long modelId, OnLoadListDataListener<ReservationJobDto> listener) {
        Call<ApiListResponse<ReservationJobDto>> call = apiInterface.getReservationJobsByModelId(userId, passwordToken, modelId);
        call.enqueue(new ApiListResponseCallback<>("getReservationJobsByModelId", listener));
    }

    @Override
    public void getReservationJobsBySourceId(long userId, String passwordToken, String sourceId, OnLoadListDataListener<ReservationJobDto> listener) {
        Call<ApiListResponse<ReservationJobDto>> call = apiInterface.getReservationJobsBySourceId(userId, passwordToken, sourceId);
        call.enqueue(new ApiListResponseCallback<>("getReservationJobsBySourceId", listener));
    }

    @Override
    public void getBoxesSharedWithUser(long userId, String passwordToken, OnLoadListDataListener<GroupUserBoxDto> listener) {
        // Same single window from 0 with 1000 entries as getBoxesOwnedByUser.
        final int first = 0;
        final int count = 1000;

        Call<ApiListResponse<GroupUserBoxDto>> call = apiInterface.getBoxesSharedWithUser(userId, passwordToken, first, count);
        call.enqueue(new ApiListResponseCallback<>("getBoxesSharedWithUser", listener));
    }

    /**
     * Sets all four OkHttp timeouts to the same value; callTimeout bounds the whole call including
     * retries and redirects, while the others bound single phases.
     */
    private void setApiTimeouts(OkHttpClient.Builder httpClient, long timeoutInSeconds) {
        httpClient.connectTimeout(timeoutInSeconds, TimeUnit.SECONDS);
        httpClient.callTimeout(timeoutInSeconds, TimeUnit.SECONDS);
        httpClient.readTimeout(timeoutInSeconds, TimeUnit.SECONDS);
        httpClient.writeTimeout(timeoutInSeconds, TimeUnit.SECONDS);
    }


    /**
     * Adds the device's preferred languages to every request; header() replaces any
     * Accept-Language already set rather than adding a second one.
     */
    private static class AcceptLanguageHeaderInterceptor implements Interceptor {

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request newRequest = request.newBuilder()
                    .header("Accept-Language", getLanguage())
                    .build();
            return chain.proceed(newRequest);
        }

        /**
         * NewApi is suppressed because the LocaleList call is guarded by the SDK check below.
         */
        @SuppressWarnings("NewApi")
        private String getLanguage() {
            // Read per request, so a language change on the device applies to the next call.
            String language = Locale.getDefault().getLanguage();
            // From API 24 the whole preference list is sent as comma-separated tags, e.g.
            // "de-DE,en-US"; older devices send only the primary language code, e.g. "de".
            if (Build.VERSION.SDK_INT >= 24) {
                language = LocaleList.getDefault().toLanguageTags();
            }
            return language;
        }
    }
}
