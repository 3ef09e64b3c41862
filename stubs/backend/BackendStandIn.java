/*
 * Stand-in for the AutoLogg backend server, which can't be had here. A small HTTP server on the JDK's own
 * HttpServer that answers every path of interfaces/ApiInterface.java in the envelopes the app reads, over an
 * in-memory store loaded from seed.json beside this file. Start: java backend.BackendStandIn [port].
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BackendStandIn {

    private static final Gson GSON = new Gson();
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    private final HttpServer server;
    private JsonObject store;
    private int nextId = 1000;

    public BackendStandIn(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        BackendStandIn backend = new BackendStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        backend.start();
        System.out.println("Backend stand-in at " + backend.endpoint());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL that the app's ApiConfig takes. */
    public String endpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v1/";
    }

    /** Loads the store anew from seed.json. */
    public synchronized void reset() {
        store = JsonParser.parseReader(new InputStreamReader(
                BackendStandIn.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        // a box's "recorded_open_trips": that many consecutive 1 km trips up to its km, none classified yet
        for (JsonObject box : toList(store.getAsJsonArray("boxes"))) {
            int count = box.has("recorded_open_trips") ? box.get("recorded_open_trips").getAsInt() : 0;
            Calendar time = calendar("2026-11-01T06:00:00+0100");
            for (int i = 0; i < count; i++) {
                JsonObject trip = store.getAsJsonArray("demo_trips").get(0).getAsJsonObject().deepCopy();
                int endKm = box.get("km").getAsInt() - count + i + 1;
                trip.addProperty("itemid", box.get("vehicle_id").getAsString() + "-" + i);
                trip.add("vehicle_id", box.get("vehicle_id"));
                trip.add("activeModelId", box.get("active_model_id"));
                trip.add("active_model_plate", box.get("active_model_plate"));
                trip.addProperty("start_km", endKm - 1);
                trip.addProperty("end_km", endKm);
                trip.addProperty("distance", 1);
                trip.addProperty("start_time", format(time.getTime()));
                time.add(Calendar.MINUTE, 10);
                trip.addProperty("end_time", format(time.getTime()));
                time.add(Calendar.MINUTE, 50);
                store.getAsJsonArray("trips").add(trip);
            }
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/api/v1/", "");
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String method = exchange.getRequestMethod();
        String body = new String(readAll(exchange), StandardCharsets.UTF_8);
        JsonElement answer;
        int status = 200;
        try {
            answer = route(method, path, query, body, exchange);
        } catch (ApiError e) {
            answer = envelope(e.code, e.responseType, e.getMessage());
            // user/settings answers without the envelope, so it refuses with the HTTP status
            status = path.equals("user/settings") ? 403 : 200;
        }
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement route(String method, String path, Map<String, String> query, String body, HttpExchange exchange) {
        String route = method + " " + path;
        if (route.equals("POST user/login")) {
            Map<String, String> form = parseQuery(body);
            return login(form.get("mail"), form.get("password"));
        } else if (route.equals("POST user/register/demo")) {
            return registerDemoUser(parse(body).get("email").getAsString());
        } else if (route.equals("POST pwd/forget")) {
            if (findUserByMail(query.get("mail")) == null) {
                throw new ApiError(40, 1, "Unbekannte E-Mail-Adresse");
            }
            return envelope(200, 0, "");
        }
        JsonObject user = authorize(exchange);
        JsonObject settings = user.getAsJsonObject("settings");
        if (route.equals("GET user")) {
            return detail(userData(user));
        } else if (route.equals("GET user/settings")) {
            return settings;
        } else if (route.equals("POST user/settings")) {
            user.add("settings", parse(body));
            return user.get("settings");
        } else if (route.equals("GET user/box")) {
            return list(ownBoxes(user), query);
        } else if (route.equals("GET user/group/box")) {
            return list(toList(store.getAsJsonArray("shared_boxes")), query);
        } else if (method.equals("GET") && path.matches("user/box/\\d+")) {
            return detail(findBox(Long.parseLong(path.split("/")[2])));
        } else if (method.equals("POST") && path.matches("user/box/\\d+/activate")) {
            user.addProperty("active_vehicle_id", findBox(Long.parseLong(path.split("/")[2])).get("vehicle_id").getAsLong());
            return envelope(200, 0, "");
        } else if (route.equals("GET trips/open")) {
            List<JsonObject> open = vehicleTrips(user, trip -> trip.get("type_trip").getAsInt() == 0);
            return list(sorted(open, settings.get("openTripSortDirectionAsc").getAsBoolean()), query);
        } else if (route.equals("GET trips/search")) {
            return list(sorted(search(user, query), settings.get("closedTripSortDirectionAsc").getAsBoolean()), query);
        } else if (route.equals("PUT trips")) {
            return updateTrip(user, parse(body));
        } else if (route.equals("POST trips")) {
            return detail(insertTrip(user, parse(body)));
        } else if (route.equals("POST trips/connect")) {
            return detail(connectTrips(user, query.get("ids").split(",")));
        } else if (route.equals("POST trips/mileage")) {
            return specifyMileage(user, Integer.parseInt(query.get("mileage")), "1".equals(query.get("force_adapt_trips_mileage")));
        } else if (route.equals("POST trips/assignDriverUserId")) {
            for (JsonElement assignment : JsonParser.parseString(body).getAsJsonArray()) {
                JsonObject trip = findTrip(user, assignment.getAsJsonObject().get("id").getAsString());
                trip.add("driver_user_id", assignment.getAsJsonObject().get("driverUserId"));
            }
            return envelope(200, 0, "");
        } else if (method.equals("PUT") && path.matches("trips/[^/]+/split")) {
            return splitTrip(user, path.split("/")[1]);
        } else if (method.equals("GET") && path.matches("trips/[^/]+")) {
            return detail(findTrip(user, path.split("/")[1]));
        } else if (route.equals("GET hotspot")) {
            return list(toList(user.getAsJsonArray("hotspots")), query);
        } else if (route.equals("POST hotspot")) {
            JsonObject hotspot = parse(body);
            hotspot.addProperty("itemid", String.valueOf(nextId++));
            user.getAsJsonArray("hotspots").add(hotspot);
            return detail(hotspot);
        } else if (route.equals("PUT hotspot")) {
            JsonObject hotspot = parse(body);
            removeById(user.getAsJsonArray("hotspots"), hotspot.get("itemid").getAsString());
            user.getAsJsonArray("hotspots").add(hotspot);
            return envelope(200, 0, "");
        } else if (route.equals("DELETE hotspot")) {
            removeById(user.getAsJsonArray("hotspots"), query.get("id"));
            return envelope(200, 0, "");
        } else if (route.equals("GET statistics")) {
            return detail(statistics(user));
        } else if (route.equals("GET jobs/unexpired")) {
            String now = format(new Date());
            List<JsonObject> jobs = new ArrayList<>();
            for (JsonObject job : toList(store.getAsJsonArray("jobs"))) {
                if (job.get("modelId").getAsString().equals(query.get("modelId")) && job.get("expiresAt").getAsString().compareTo(now) > 0) {
                    jobs.add(job);
                }
            }
            return list(jobs, query);
        } else if (route.equals("GET jobs")) {
            List<JsonObject> jobs = new ArrayList<>();
            for (JsonObject job : toList(store.getAsJsonArray("jobs"))) {
                if (job.get("sourceId").getAsString().equals(query.get("reservationJobSourceId"))) {
                    jobs.add(job);
                }
            }
            return list(jobs, query);
        }
        throw new ApiError(404, 1, "Unbekannter Pfad " + route);
    }

    // ------------------------------------------------------------------------------------- users

    private JsonElement login(String mail, String passwordHash) {
        JsonObject user = findUserByMail(mail);
        if (user == null || !user.get("password_sha512").getAsString().equals(passwordHash)) {
            throw new ApiError(20, 1, "Falsche Zugangsdaten");
        }
        if (user.get("locked").getAsBoolean()) {
            throw new ApiError(20, 2, "Benutzer gesperrt");
        }
        return detail(userAuth(user));
    }

    private JsonElement registerDemoUser(String mail) {
        JsonObject demo = findUserByMail(store.get("demo_template_mail").getAsString()).deepCopy();
        long userId = nextId++;
        long vehicleId = nextId++;
        demo.addProperty("userid", userId);
        demo.addProperty("mail", mail);
        demo.addProperty("token", UUID.randomUUID().toString());
        demo.addProperty("demo", true);
        demo.addProperty("active_vehicle_id", vehicleId);
        demo.add("hotspots", new JsonArray());
        JsonObject box = findBox(demo.getAsJsonArray("box_ids").get(0).getAsLong()).deepCopy();
        box.addProperty("vehicle_id", vehicleId);
        box.addProperty("km", 0);
        store.getAsJsonArray("boxes").add(box);
        JsonArray boxIds = new JsonArray();
        boxIds.add(vehicleId);
        demo.add("box_ids", boxIds);
        // the demo vehicle gets three consecutive open trips of its own
        for (JsonObject template : toList(store.getAsJsonArray("demo_trips"))) {
            JsonObject trip = template.deepCopy();
            trip.addProperty("itemid", String.valueOf(nextId++));
            trip.addProperty("vehicle_id", vehicleId);
            store.getAsJsonArray("trips").add(trip);
        }
        store.getAsJsonArray("users").add(demo);
        return detail(userAuth(demo));
    }

    private JsonObject authorize(HttpExchange exchange) {
        String id = exchange.getRequestHeaders().getFirst("melvitra-Access-Id");
        String token = exchange.getRequestHeaders().getFirst("melvitra-Access-Token");
        for (JsonObject user : toList(store.getAsJsonArray("users"))) {
            if (user.get("userid").getAsString().equals(id) && user.get("token").getAsString().equals(token)) {
                if (user.get("locked").getAsBoolean()) {
                    throw new ApiError(20, 2, "Benutzer gesperrt");
                }
                return user;
            }
        }
        throw new ApiError(20, 1, "Ungültiges Token");
    }

    private JsonObject findUserByMail(String mail) {
        for (JsonObject user : toList(store.getAsJsonArray("users"))) {
            if (user.get("mail").getAsString().equalsIgnoreCase(mail)) {
                return user;
            }
        }
        return null;
    }

    private JsonObject userAuth(JsonObject user) {
        JsonObject auth = new JsonObject();
        auth.addProperty("type", 1);
        auth.add("userid", user.get("userid"));
        auth.add("auth_token", user.get("token"));
        auth.add("userdata", userData(user));
        return auth;
    }

    private JsonObject userData(JsonObject user) {
        JsonObject data = user.getAsJsonObject("profile").deepCopy();
        data.add("email", user.get("mail"));
        data.add("demo", user.get("demo"));
        data.add("features_enabled", user.get("features_enabled"));
        JsonObject box = findBox(user.get("active_vehicle_id").getAsLong());
        JsonObject car = new JsonObject();
        car.add("vehicle_id", box.get("vehicle_id"));
        car.add("model_name", box.get("active_model_name"));
        car.add("plate", box.get("active_model_plate"));
        car.add("km", box.get("km"));
        car.addProperty("active", true);
        data.add("car", car);
        // the other vehicles the user may switch to: own and group-shared ones, each counted once
        Set<Long> selectable = new HashSet<>();
        for (JsonObject own : ownBoxes(user)) {
            selectable.add(own.get("vehicle_id").getAsLong());
        }
        for (JsonObject shared : toList(store.getAsJsonArray("shared_boxes"))) {
            selectable.add(shared.getAsJsonObject("box").get("vehicle_id").getAsLong());
        }
        selectable.remove(user.get("active_vehicle_id").getAsLong());
        data.addProperty("selectable_boxes_count", selectable.size());
        return data;
    }

    private List<JsonObject> ownBoxes(JsonObject user) {
        List<JsonObject> boxes = new ArrayList<>();
        for (JsonElement id : user.getAsJsonArray("box_ids")) {
            boxes.add(findBox(id.getAsLong()));
        }
        return boxes;
    }

    private JsonObject findBox(long vehicleId) {
        for (JsonObject box : toList(store.getAsJsonArray("boxes"))) {
            if (box.get("vehicle_id").getAsLong() == vehicleId) {
                return box;
            }
        }
        throw new ApiError(44, 1, "Unbekanntes Fahrzeug");
    }

    // ------------------------------------------------------------------------------------- trips

    private interface TripFilter {
        boolean accept(JsonObject trip);
    }

    private List<JsonObject> vehicleTrips(JsonObject user, TripFilter filter) {
        long vehicleId = user.get("active_vehicle_id").getAsLong();
        List<JsonObject> trips = new ArrayList<>();
        for (JsonObject trip : toList(store.getAsJsonArray("trips"))) {
            if (trip.get("vehicle_id").getAsLong() == vehicleId && filter.accept(trip)) {
                trips.add(trip);
            }
        }
        return sorted(trips, true);
    }

    private List<JsonObject> search(JsonObject user, Map<String, String> query) {
        int month = Integer.parseInt(query.get("month"));
        int year = Integer.parseInt(query.get("year"));
        String typeTrip = query.get("type_trip");
        return vehicleTrips(user, trip -> {
            Calendar start = calendar(trip.get("start_time").getAsString());
            int type = trip.get("type_trip").getAsInt();
            return type != 0 && start.get(Calendar.MONTH) + 1 == month && start.get(Calendar.YEAR) == year
                    && (typeTrip == null || Integer.parseInt(typeTrip) == type);
        });
    }

    private JsonObject findTrip(JsonObject user, String id) {
        for (JsonObject trip : vehicleTrips(user, trip -> true)) {
            if (trip.get("itemid").getAsString().equals(id)) {
                return trip;
            }
            // the trips that a connected trip is made of
            for (JsonObject subTrip : trip.has("connected_trips") ? toList(trip.getAsJsonArray("connected_trips")) : new ArrayList<JsonObject>()) {
                if (subTrip.get("itemid").getAsString().equals(id)) {
                    return subTrip;
                }
            }
        }
        throw new ApiError(44, 1, "Unbekannte Fahrt");
    }

    private JsonElement updateTrip(JsonObject user, JsonObject changed) {
        JsonObject trip = findTrip(user, changed.get("itemid").getAsString());
        // a trip that is part of a connected trip changes only with it
        if (!trip.get("editable").getAsBoolean() || trip.has("is_connected") && trip.get("is_connected").getAsBoolean()) {
            throw new ApiError(78, 1, "Die Fahrt kann nicht mehr geändert werden");
        }
        for (String key : new String[]{"type_trip", "partner", "purpose", "note", "job", "mixed_trip",
                "start_hotspot", "end_hotspot", "start_address", "end_address"}) {
            if (changed.has(key)) {
                trip.add(key, changed.get(key));
            }
        }
        return envelope(200, 0, "");
    }

    private JsonObject connectTrips(JsonObject user, String[] ids) {
        List<JsonObject> all = vehicleTrips(user, trip -> true);
        List<JsonObject> selected = new ArrayList<>();
        for (String id : ids) {
            selected.add(findTrip(user, id));
        }
        selected.sort(Comparator.comparing(trip -> calendar(trip.get("start_time").getAsString())));
        int first = all.indexOf(selected.get(0));
        for (int i = 0; i < selected.size(); i++) {
            JsonObject trip = selected.get(i);
            if (trip.get("type_trip").getAsInt() != 0 || all.indexOf(trip) != first + i) {
                throw new ApiError(79, 1, "Die Fahrten sind nicht verbindbar");
            }
            if (i > 0 && trip.get("start_km").getAsInt() != selected.get(i - 1).get("end_km").getAsInt()) {
                throw new ApiError(81, 1, "Zwischen den Fahrten liegt eine Lücke");
            }
        }
        JsonObject last = selected.get(selected.size() - 1);
        JsonObject connected = selected.get(0).deepCopy();
        connected.addProperty("itemid", String.valueOf(nextId++));
        for (String key : new String[]{"end_time", "end_address", "end_km", "end_lat", "end_lng"}) {
            connected.add(key, last.get(key));
        }
        connected.addProperty("distance", last.get("end_km").getAsInt() - connected.get("start_km").getAsInt());
        connected.addProperty("has_connectedtrips", true);
        JsonArray subTrips = new JsonArray();
        for (JsonObject trip : selected) {
            trip.addProperty("is_connected", true);
            subTrips.add(trip);
            removeById(store.getAsJsonArray("trips"), trip.get("itemid").getAsString());
        }
        connected.add("connected_trips", subTrips);
        store.getAsJsonArray("trips").add(connected);
        return connected;
    }

    private JsonElement splitTrip(JsonObject user, String id) {
        JsonObject connected = findTrip(user, id);
        if (!connected.has("connected_trips") || connected.getAsJsonArray("connected_trips").size() == 0) {
            throw new ApiError(79, 1, "Die Fahrt ist nicht verbunden");
        }
        removeById(store.getAsJsonArray("trips"), id);
        for (JsonObject trip : toList(connected.getAsJsonArray("connected_trips"))) {
            trip.addProperty("is_connected", false);
            store.getAsJsonArray("trips").add(trip);
        }
        return envelope(200, 0, "");
    }

    /** The first km gap between two consecutive trips of the user's vehicle, or null. */
    private JsonObject findGap(JsonObject user) {
        List<JsonObject> trips = vehicleTrips(user, trip -> true);
        for (int i = 1; i < trips.size(); i++) {
            JsonObject pred = trips.get(i - 1);
            JsonObject succ = trips.get(i);
            if (succ.get("start_km").getAsInt() > pred.get("end_km").getAsInt()) {
                // the gap's end_* is where the missing trip starts, its start_* where it ends
                JsonObject gap = new JsonObject();
                gap.add("vehicle_id", pred.get("vehicle_id"));
                gap.add("end_time", pred.get("end_time"));
                gap.add("end_address", pred.get("end_address"));
                gap.add("end_km", pred.get("end_km"));
                gap.add("start_time", succ.get("start_time"));
                gap.add("start_address", succ.get("start_address"));
                gap.add("start_km", succ.get("start_km"));
                gap.add("trip_pred_id", pred.get("itemid"));
                gap.add("trip_succ_id", succ.get("itemid"));
                return gap;
            }
        }
        return null;
    }

    private JsonObject insertTrip(JsonObject user, JsonObject trip) {
        JsonObject gap = findGap(user);
        Calendar start = calendar(trip.get("start_time").getAsString());
        Calendar end = calendar(trip.get("end_time").getAsString());
        if (end.before(start)) {
            throw new ApiError(70, 1, "Die Ankunft liegt vor der Abfahrt");
        }
        if (gap == null || trip.get("start_km").getAsInt() < gap.get("end_km").getAsInt()
                || trip.get("end_km").getAsInt() > gap.get("start_km").getAsInt()
                || trip.get("end_km").getAsInt() < trip.get("start_km").getAsInt()
                || start.before(calendar(gap.get("end_time").getAsString()))
                || end.after(calendar(gap.get("start_time").getAsString()))) {
            throw new ApiError(79, 1, "Die Fahrt liegt nicht in einer Lücke");
        }
        trip.addProperty("itemid", String.valueOf(nextId++));
        trip.addProperty("vehicle_id", user.get("active_vehicle_id").getAsLong());
        trip.addProperty("distance", trip.get("end_km").getAsInt() - trip.get("start_km").getAsInt());
        trip.addProperty("manual_inserted", true);
        trip.addProperty("editable", true);
        store.getAsJsonArray("trips").add(trip);
        return trip;
    }

    private JsonElement specifyMileage(JsonObject user, int mileage, boolean forceAdaptTrips) {
        JsonObject box = findBox(user.get("active_vehicle_id").getAsLong());
        List<JsonObject> trips = vehicleTrips(user, trip -> true);
        if (forceAdaptTrips && !trips.isEmpty()) {
            int shift = mileage - trips.get(trips.size() - 1).get("end_km").getAsInt();
            for (JsonObject trip : trips) {
                trip.addProperty("start_km", trip.get("start_km").getAsInt() + shift);
                trip.addProperty("end_km", trip.get("end_km").getAsInt() + shift);
            }
        }
        box.addProperty("km", mileage);
        return envelope(200, 0, "");
    }

    private JsonObject statistics(JsonObject user) {
        List<JsonObject> trips = vehicleTrips(user, trip -> true);
        JsonObject status = new JsonObject();
        status.addProperty("type", 7);
        int open = 0;
        int business = 0;
        int privateTrips = 0;
        for (JsonObject trip : trips) {
            int type = trip.get("type_trip").getAsInt();
            open += type == 0 ? 1 : 0;
            business += type == 1 ? 1 : 0;
            privateTrips += type == 2 ? 1 : 0;
        }
        status.addProperty("opentrips", open);
        status.addProperty("business_trips", business);
        status.addProperty("private_trips", privateTrips);
        long km = findBox(user.get("active_vehicle_id").getAsLong()).get("km").getAsLong();
        status.addProperty("active_model_mileage", km);
        status.addProperty("should_user_provide_current_mileage", km <= 0);
        status.add("gap", findGap(user));
        status.add("week_statistics", distances(trips, Calendar.DAY_OF_MONTH, 7, "EE"));
        status.add("month_statistics", distances(trips, Calendar.DAY_OF_MONTH, 30, "dd.MM."));
        status.add("year_statistics", distances(trips, Calendar.MONTH, 12, "MMM"));
        status.addProperty("distance_week", sum(status.getAsJsonArray("week_statistics")));
        status.addProperty("distance_month", sum(status.getAsJsonArray("month_statistics")));
        return status;
    }

    /** The distances of the last {@code count} periods (days or months) up to today, oldest first. */
    private JsonArray distances(List<JsonObject> trips, int field, int count, String labelFormat) {
        JsonArray periods = new JsonArray();
        SimpleDateFormat periodFormat = new SimpleDateFormat(field == Calendar.MONTH ? "yyyyMM" : "yyyyMMdd", Locale.GERMAN);
        SimpleDateFormat label = new SimpleDateFormat(labelFormat, Locale.GERMAN);
        Map<String, Integer> distanceByPeriod = new HashMap<>();
        for (JsonObject trip : trips) {
            String period = periodFormat.format(calendar(trip.get("start_time").getAsString()).getTime());
            distanceByPeriod.merge(period, trip.get("distance").getAsInt(), Integer::sum);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.add(field, 1 - count);
        for (int i = 0; i < count; i++) {
            JsonObject period = new JsonObject();
            period.addProperty("type", 8);
            period.addProperty("date", format(calendar.getTime()));
            period.addProperty("label", label.format(calendar.getTime()));
            period.addProperty("distance", distanceByPeriod.getOrDefault(periodFormat.format(calendar.getTime()), 0));
            periods.add(period);
            calendar.add(field, 1);
        }
        return periods;
    }

    private static int sum(JsonArray periods) {
        int sum = 0;
        for (JsonElement period : periods) {
            sum += period.getAsJsonObject().get("distance").getAsInt();
        }
        return sum;
    }

    // ------------------------------------------------------------------------------------- helpers

    private static JsonObject envelope(int statusCode, int responseType, String errorMessage) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("statuscode", statusCode);
        envelope.addProperty("response_type", responseType);
        envelope.addProperty("errormessage", errorMessage);
        return envelope;
    }

    private static JsonObject detail(JsonElement detail) {
        JsonObject envelope = envelope(200, 0, "");
        envelope.add("detailresponse", detail);
        return envelope;
    }

    /** A page of the list: pagingindex is an item offset, pagingresults the page size. */
    private static JsonObject list(List<JsonObject> items, Map<String, String> query) {
        int from = Math.min(items.size(), Integer.parseInt(query.getOrDefault("pagingindex", "0")));
        int to = Math.min(items.size(), from + Integer.parseInt(query.getOrDefault("pagingresults", "1000")));
        JsonArray page = new JsonArray();
        for (JsonObject item : items.subList(from, to)) {
            page.add(item);
        }
        JsonObject envelope = envelope(200, 0, "");
        envelope.add("listresponse", page);
        envelope.addProperty("overallsize", items.size());
        return envelope;
    }

    private static List<JsonObject> toList(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : array) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

    private static List<JsonObject> sorted(List<JsonObject> trips, boolean ascending) {
        Comparator<JsonObject> byStart = Comparator.comparing(trip -> calendar(trip.get("start_time").getAsString()));
        trips.sort(ascending ? byStart : byStart.reversed());
        return trips;
    }

    private static void removeById(JsonArray array, String id) {
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i).getAsJsonObject().get("itemid").getAsString().equals(id)) {
                array.remove(i);
                return;
            }
        }
    }

    private static JsonObject parse(String body) {
        return JsonParser.parseString(body).getAsJsonObject();
    }

    private static Calendar calendar(String date) {
        try {
            Calendar calendar = Calendar.getInstance();
            // reads the offset with or without a colon
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX", Locale.GERMAN).parse(date));
            return calendar;
        } catch (ParseException e) {
            throw new ApiError(70, 1, "Ungültiges Datum " + date);
        }
    }

    private static String format(Date date) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.GERMAN).format(date);
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            String[] parts = pair.split("=", 2);
            String key = decode(parts[0]);
            String value = parts.length > 1 ? decode(parts[1]) : "";
            // a repeated key (trips/connect?ids=a&ids=b) collects its values
            query.merge(key, value, (a, b) -> a + "," + b);
        }
        return query;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    private static class ApiError extends RuntimeException {
        final int code;
        final int responseType;

        ApiError(int code, int responseType, String message) {
            super(message);
            this.code = code;
            this.responseType = responseType;
        }
    }
}
