/*
 * Declares the backend's HTTP endpoints as a Retrofit service interface, from which a Retrofit
 * instance generates an implementation. Relative paths are kept as constants in the nested ApiPath
 * interface and resolved against the Retrofit base URL, and placeholders such as {id} are filled
 * from @Path arguments. Every method sends Accept: application/json;charset=UTF-8. Apart from
 * login, demo registration and password reset, every request carries the account id and access
 * token as the melvitra-Access-Id and melvitra-Access-Token headers, so callers need credentials
 * before using those calls. Responses come wrapped in ApiResponse, ApiDetailResponse or
 * ApiListResponse, except the two user settings calls, which return UserSettings directly.
 */
package com.melvitra.amvautologg.interfaces;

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

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Each method only builds a Call: nothing is sent until the caller executes or enqueues it, and a
 * single Call can be run only once.
 */
public interface ApiInterface {
    /**
     * Plain String constants are used because Retrofit annotation values must be compile-time
     * constants. None of the paths has a leading slash, so each is appended to the base URL's path
     * instead of replacing it.
     */
    interface ApiPath {
        String USER = "user";
        String USER_LOGIN = "user/login";
        String USER_REGISTER_DEMO = "user/register/demo";
        String USER_SETTINGS = "user/settings";
        String USER_BOXES = "user/box";
        String USER_BOX_BY_ID = "user/box/{id}";
        String USER_BOXES_ACTIVATE = "user/box/{id}/activate";
        String USER_GROUP_SHARED_BOXES = "user/group/box";
        String TRIPS = "trips";
        String TRIPS_OPEN = "trips/open";
        String TRIPS_SEARCH = "trips/search";
        String TRIPS_CONNECT = "trips/connect";
        String TRIPS_BY_ID = "trips/{id}";
        String SPLIT_TRIP_BY_ID = "trips/{id}/split";
        String TRIPS_MILEAGE = "trips/mileage";
        String TRIPS_ASSIGN_DRIVER_USER_ID = "trips/assignDriverUserId";
        String HOTSPOT = "hotspot";
        String STATISTICS = "statistics";
        String PASSWORD_RESET = "pwd/forget";
        String RESERVATION_JOBS = "jobs";
        String RESERVATION_JOBS_UNEXPIRED = "jobs/unexpired";
    }

    /** AUTHENTICATION */
    @FormUrlEncoded
    @POST(ApiPath.USER_LOGIN)
    @Headers("Accept: application/json;charset=UTF-8")
    Call<ApiDetailResponse<UserAuth>> login(
            @Field("mail") String mail,
            @Field("password") String password);

    /**
     * Sends the request object as a serialized body, unlike login's form fields, and returns the
     * same UserAuth detail wrapper as login.
     */
    @POST(ApiPath.USER_REGISTER_DEMO)
    @Headers("Accept: application/json;charset=UTF-8")
    Call<ApiDetailResponse<UserAuth>> registerDemoUser(
            @Body RegisterDemoUserRequest metaInformation);

    /**
     * Sends a POST whose only data is the mail query parameter, with no body and no credential
     * headers; the result carries no entity.
     */
    @POST(ApiPath.PASSWORD_RESET)
    @Headers("Accept: application/json;charset=UTF-8")
    Call<ApiResponse> resetPassword(
            @Query("mail") String mail);

    /** USER */
    @GET(ApiPath.USER)
    @Headers("Accept: application/json;charset=UTF-8")
    Call<ApiDetailResponse<User>> getUser(
            @Header("melvitra-Access-Id") long accountId,
            @Header("melvitra-Access-Token") String accessToken);

    /**
     * The settings endpoints return UserSettings without the ApiDetailResponse envelope, so there
     * is no wrapper status to inspect.
     */
    @GET(ApiPath.USER_SETTINGS)
    @Headers("Accept: application/json;charset=UTF-8")
    Call<UserSettings> getUserSettings(
            @Header("melvitra-Access-Id") long accountId,
            @Header("melvitra-Access-Token") String accessToken);

    /**
     * Posts to the same path as getUserSettings and also returns a UserSettings body.
     */
    @POST(ApiPath.USER_SETTINGS)
    @Headers("Accept: application/json;charset=UTF-8")
    Call<UserSettings> saveUserSettings(
            @Header("melvitra-Access-Id") long accountId,
            @Header("melvitra-Access-Token") String accessToken,
            @Body UserSettings userSettings);

    /** BOX */
    @GET(ApiPath.USER_BOXES)
    @Headers("Accept: application/json;charset=UTF-8")
    Call<ApiListResponse<RichBoxDto>> getBoxesOwnedByUser(
            @Header("melvitra-Access-Id") long accountId,
            @Header("melvitra-Access-Token") String accessToken,
            @Query("pagingindex") int pagingIndex,
            @Query("pagingresults") int pagingResults);

    /**
     * Returns one box as a detail response, where the owned-boxes call returns a paged list.
     */
    @GET(ApiPath.USER_BOX_BY_ID)
    @Headers("Accept: application/json;charset=UTF-8")
    Call<ApiDetailResponse<RichBoxDto>> getBoxById(
            @Header("melvitra-Access-Id") long accountId,
            @Header("melvitra-Access-Token") String accessToken,
            @Path("id") long boxId);


    /**
     * driveWithVehicle travels as a query parameter, so the request is
     * user/box/{id}/activate?driveWithVehicle=true or false. No entity comes back.
     */
    @POST(ApiPath.USER_BOXES_ACTIVATE)
    @Headers("Accept: application/json;charset=UTF-8")
    Call<ApiResponse> activateBoxOwnedByUser(
            @Header("melvitra-Access-Id") long accountId,
            @Header("melvitra-Access-Token") String accessToken,
            @Path("id") long boxId,
            @Query("driveWithVehicle") boolean driveWithVehicle);

    /**
     * Pages through group-shared boxes with the same pagingindex and pagingresults pair as
     * getBoxesOwnedByUser.
     */
    @GET(ApiPath.USER_GROUP_SHARED_BOXES)
    @Headers("Accept: application/json;charset=UTF-8")
    Call<ApiListResponse<GroupUserBoxDto>> getBoxesSharedWithUser(
            @Header("melvitra-Access-Id") long accountId,
            @Header("melvitra-Access-Token") String accessToken,
            @Query("pagingindex") int pagingIndex,
            @Query("pagingresults") int pagingResults);


    /** TRIPS */
    @GET(ApiPath.TRIPS_OPEN)
    @Headers("Accept: application/json;charset=UTF-8")
    Call<ApiListResponse<Trip>> getOpenTrips(
            @Header("melvitra-Access-Id") long accountId,
            @Header("melvitra-Access-Token") String accessToken,
            @Query("pagingindex") int pagingIndex,
            @Query("pagingresults") int pagingResults,
            @Query("pagingorder") String pagingOrder);

    @GET(ApiPath.TRIPS_SEARCH)
    @Headers("Accept: application/json;charset=UTF-8")
    Call<ApiListResponse<Trip>> searchTrips(
            @Header("melvitra-Access-Id") long accountId,
            @Header("melvitra-Access-Token") String accessToken,
            @Query("pagingindex") int pagingIndex,
            @Query("pagingresults") int pagingResults,
            @Query("pagingorder") String pagingOrder,
            @Query("type_trip") Integer typeTrip,
            @Query("month") int month,
            @Query("year") int year);

    /**
     * Fetches one trip by its String id and returns it as a detail response.
     */
    @GET(ApiPath.TRIPS_BY_ID)
    @Headers("Accept: application/json;charset=UTF-8")
    Call<ApiDetailResponse<Trip>> getTripById(
            @Header("melvitra-Access-Id") long accountId,
            @Header("melvitra-Access-Token") String accessToken,
            @Path("id") String tripId);

    /**
     * Both insertTrip and updateTrip send the trip body to the same trips path. Insert uses POST
     * and returns the resulting Trip; update uses PUT and returns no entity.
     */
    @POST(ApiPath.TRIPS)
    @Headers("Accept: application/json;charset=UTF-8")
    Call<ApiDetailResponse<Trip>> insertTrip(
            @Header("melvitra-Access-Id") long accountId,
            @Header("melvitra-Access-Token") String accessToken,
            @Body Trip trip);

    @PUT(ApiPath.TRIPS)
    @Headers("Accept: application/json;charset=UTF-8")
    Call<ApiResponse> updateTrip(
            @Header("melvitra-Access-Id") long accountId,
            @Header("melvitra-Access-Token") String accessToken,
            @Body Trip trip);

    /**
     * Retrofit repeats a query parameter for each array element, so ids {"a","b"} become
     * ids=a&ids=b. The result is a single Trip in a detail response.
     */
    @POST(ApiPath.TRIPS_CONNECT)
    @Headers("Accept: application/json;charset=UTF-8")
    Call<ApiDetailResponse<Trip>> connectTrips(
            @Header("melvitra-Access-Id") long accountId,
            @Header("melvitra-Access-Token") String accessToken,
            @Query("ids") String[] tripIds,
            @Query("type_trip") int typeTrip);

    /**
     * Uses PUT with no body on trips/{id}/split and returns no entity.
     */
    @PUT(ApiPath.SPLIT_TRIP_BY_ID)
    @Headers("Accept: application/json;charset=UTF-8")
    Call<ApiResponse> splitConnectedTripById(
            @Header("melvitra-Access-Id") long accountId,
            @Header("melvitra-Access-Token") String accessToken,
            @Path("id") String tripId);

    /** MILEAGE */
    @POST(ApiPath.TRIPS_MILEAGE)
    @Headers("Accept: application/json;charset=UTF-8")
    Call<ApiResponse> specifyMileage(
            @Header("melvitra-Access-Id") long accountId,
            @Header("melvitra-Access-Token") String accessToken,
            @Query("mileage") int mileage);

    /**
     * Hits the same endpoint as specifyMileage and adds the force_adapt_trips_mileage query
     * parameter, sent as an int.
     */
    @POST(ApiPath.TRIPS_MILEAGE)
    @Headers("Accept: application/json;charset=UTF-8")
    Call<ApiResponse> specifyMileageAndForceAdaptTrips(
            @Header("melvitra-Access-Id") long accountId,
            @Header("melvitra-Access-Token") String accessToken,
            @Query("mileage") int mileage,
            @Query("force_adapt_trips_mileage") int forceAdaptTripsMileage);

    /** HOTSPOTS */
    @GET(ApiPath.HOTSPOT)
    @Headers("Accept: application/json;charset=UTF-8")
    Call<ApiListResponse<Hotspot>> getHotspots(
            @Header("melvitra-Access-Id") long accountId,
            @Header("melvitra-Access-Token") String accessToken,
            @Query("pagingindex") int pagingIndex,
            @Query("pagingresults") int pagingResults);

    /**
     * Hotspot create, update and delete share one path and differ only by HTTP method. Only create
     * returns the Hotspot.
     */
    @POST(ApiPath.HOTSPOT)
    @Headers({"Accept: application/json;charset=UTF-8"})
    Call<ApiDetailResponse<Hotspot>> addHotspot(
            @Header("melvitra-Access-Id") long accountId,
            @Header("melvitra-Access-Token") String accessToken,
            @Body Hotspot hotspot);

    /**
     * Delete names the hotspot through an id query parameter, not a path segment, because HOTSPOT
     * has no {id} placeholder.
     */
    @DELETE(ApiPath.HOTSPOT)
    @Headers({"Accept: application/json;charset=UTF-8"})
    Call<ApiResponse> deleteHotspot(
            @Header("melvitra-Access-Id") long accountId,
            @Header("melvitra-Access-Token") String accessToken,
            @Query("id") String id);

    @PUT(ApiPath.HOTSPOT)
    @Headers({"Accept: application/json;charset=UTF-8"})
    Call<ApiResponse> updateHotspot(
            @Header("melvitra-Access-Id") long accountId,
            @Header("melvitra-Access-Token") String accessToken,
            @Body Hotspot hotspot);

    /**
     * Statistics arrive as a Status detail, not a type of their own.
     */
    @GET(ApiPath.STATISTICS)
    @Headers({"Accept: application/json;charset=UTF-8"})
    Call<ApiDetailResponse<Status>> getStatistics(
            @Header("melvitra-Access-Id") long accountId,
            @Header("melvitra-Access-Token") String accessToken);

    /**
     * The whole assignment list is serialized as the body of a single POST.
     */
    @POST(ApiPath.TRIPS_ASSIGN_DRIVER_USER_ID)
    @Headers({"Accept: application/json;charset=UTF-8"})
    Call<ApiResponse> assignDriverUserIds(
            @Header("melvitra-Access-Id") long accountId,
            @Header("melvitra-Access-Token") String accessToken,
            @Body List<TripDriverUserIdAssignment> assignDriverUserIdsRequests);

    /**
     * Neither reservation job lookup takes paging parameters. This one filters by a String source
     * id.
     */
    @GET(ApiPath.RESERVATION_JOBS)
    @Headers("Accept: application/json;charset=UTF-8")
    Call<ApiListResponse<ReservationJobDto>> getReservationJobsBySourceId(
            @Header("melvitra-Access-Id") long accountId,
            @Header("melvitra-Access-Token") String accessToken,
            @Query("reservationJobSourceId") String queryId);

    /**
     * Queries jobs/unexpired by a numeric modelId.
     */
    @GET(ApiPath.RESERVATION_JOBS_UNEXPIRED)
    @Headers("Accept: application/json;charset=UTF-8")
    Call<ApiListResponse<ReservationJobDto>> getReservationJobsByModelId(
            @Header("melvitra-Access-Id") long accountId,
            @Header("melvitra-Access-Token") String accessToken,
            @Query("modelId") long queryId);
}
