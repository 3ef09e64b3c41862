/*
 * Declares the callback-based network layer: each method starts a request and reports its outcome
 * to a listener instead of returning it. Single-entity loads report to OnLoadDetailListener, list
 * loads to OnLoadListDataListener along with a hasMorePages flag, and calls without an entity to
 * OnInteractListener. All three listener types have failure callbacks with the same error code,
 * message, status code and throwable parameters. The authorized methods take the account id and
 * access token on every call, so callers hold the credentials themselves.
 */
package com.melvitra.amvautologg.interfaces;

import com.google.gson.Gson;
import com.melvitra.amvautologg.network.models.GroupUserBoxDto;
import com.melvitra.amvautologg.network.models.Hotspot;
import com.melvitra.amvautologg.network.models.ReservationJobDto;
import com.melvitra.amvautologg.network.models.RichBoxDto;
import com.melvitra.amvautologg.network.models.Status;
import com.melvitra.amvautologg.network.models.Trip;
import com.melvitra.amvautologg.network.models.TripDriverUserIdAssignment;
import com.melvitra.amvautologg.network.models.User;
import com.melvitra.amvautologg.network.models.UserAuth;
import com.melvitra.amvautologg.network.models.UserSettings;

import java.util.List;

/** Provides all network oriented interactions with external sources. */
public interface Webservice {

    // UNAUTHORIZED
    void login(String username, String password, OnLoadDetailListener<UserAuth> listener);

    /**
     * Takes only a uid string, while the HTTP call expects a RegisterDemoUserRequest body, so an
     * implementation has to build that request from the uid.
     */
    void registerDemoUser(String uid, OnLoadDetailListener<UserAuth> listener);

    /**
     * Reports only success or failure, because the HTTP call returns no entity.
     */
    void resetPassword(String username, OnInteractListener listener);

    // USER
    void getUser(long accountId, String accessToken, OnLoadDetailListener<User> listener);

    void getUserSettings(long accountId, String accessToken, OnLoadDetailListener<UserSettings> listener);

    void saveUserSettings(long accountId, String accessToken, UserSettings userSettings, OnLoadDetailListener<UserSettings> listener);

    // BOX
    void getBoxesOwnedByUser(long accountId, String accessToken, OnLoadListDataListener<RichBoxDto> listener);

    void getBoxById(long accountId, String accessToken, long boxId, OnLoadDetailListener<RichBoxDto> listener);

    void activateBoxForUser(long accountId, String accessToken, long boxId, boolean driveWithVehicle, OnInteractListener listener);

    /**
     * Neither box list method takes paging arguments, although both HTTP endpoints require
     * pagingindex and pagingresults, so implementations choose those values.
     */
    void getBoxesSharedWithUser(long accountId, String accessToken, OnLoadListDataListener<GroupUserBoxDto> listener);

    // TRIP
    void getOpenTrips(long accountId, String accessToken, int page, int numberItems, String sorting, OnLoadListDataListener<Trip> listener);

    /**
     * typeTrip is boxed to match the HTTP call, where a null value leaves out the type_trip
     * parameter.
     */
    void searchTrips(long accountId, String accessToken, int page, int numberItems, String sorting, Integer typeTrip, int month, int year, OnLoadListDataListener<Trip> listener);

    void getTripById(long accountId, String accessToken, String tripId, OnLoadDetailListener<Trip> listener);

    void insertTrip(long accountId, String accessToken, Trip trip, OnLoadDetailListener<Trip> listener);

    void updateTrip(long accountId, String accessToken, Trip trip, OnInteractListener listener);

    void splitConnectedTripById(long accountId, String accessToken, String tripId, OnInteractListener listener);

    /**
     * Takes a List and no trip type, while the HTTP call needs a String array and an int
     * type_trip, so the implementation converts the list and supplies the type.
     */
    void connectTrips(long accountId, String accessToken, List<String> tripIds, OnLoadDetailListener<Trip> listener);

    // MILEAGE
    void specifyMileage(long accountId, String accessToken, int mileage, OnInteractListener listener);

    /**
     * Takes the same arguments as specifyMileage. The force_adapt_trips_mileage value required by
     * the HTTP call is chosen inside the implementation.
     */
    void specifyMileageAndForceAdaptTrips(long accountId, String accessToken, int mileage, OnInteractListener listener);

    // HOTSPOTS
    void getHotspots(long accountId, String accessToken, int page, int numberItems, OnLoadListDataListener<Hotspot> listener);

    void addHotspot(long accountId, String accessToken, Hotspot hotspot, OnLoadDetailListener<Hotspot> listener);

    void deleteHotspot(long accountId, String accessToken, String hotspotId, OnInteractListener listener);

    void updateHotspot(long accountId, String accessToken, Hotspot hotspot, OnInteractListener listener);

    void getStatistics(long accountId, String accessToken, OnLoadDetailListener<Status> listener);

    /**
     * All assignments go to the server in one request, and success or failure is reported once for
     * the whole list.
     */
    void assignDriverUserIds(long accessId, String accessToken, List<TripDriverUserIdAssignment> assignDriverUserIdsRequests, OnInteractListener listener);

    void getReservationJobsBySourceId(long accountId, String accessToken, String reservationJobSourceId, OnLoadListDataListener<ReservationJobDto> listener);

    /**
     * Takes a numeric model id, while the source-id lookup above takes a String.
     */
    void getReservationJobsByModelId(long accountId, String accessToken, long vehicleModelId, OnLoadListDataListener<ReservationJobDto> listener);

    /**
     * Gives callers a Gson for converting the network models outside a request. Whether it is
     * shared or newly created depends on the implementation.
     */
    Gson gson();

}
