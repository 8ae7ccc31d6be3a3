// Stand-in for the event platform's REST server: every endpoint the app calls, on 127.0.0.1.
package eventserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Keeps its data in memory (seeded from the class-path resource seed.json), checks credentials
 * and tokens, stores what the app posts and answers errors as {"error": text} with the status
 * codes the app reads. Tokens travel as ?token= or as the "token" field of the JSON body.
 */
public final class EventServer {

    /** Thrown by a handler to answer with this status and {"error": message}. */
    private static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its path, query, JSON body and, once checked, the caller's session. */
    private static final class Req {
        String method, path;
        final Map<String, String> q = new HashMap<>();
        JsonObject b = new JsonObject();
        JsonObject session;
    }

    // Profile fields the server fills from the master lists: field, table, id in the profile, id in the table.
    private static final String[][] PROFILE = {
            {"salutation", "salutations", "salutation_id", "salutation_id"},
            {"age_group", "age_groups", "age_group_id", "age_group_id"},
            {"nationality", "countries", "nationality_id", "country_id"},
            {"country", "countries", "country_id", "country_id"},
            {"state", "states", "state_id", "state_id"},
            {"city", "cities", "city_id", "city_id"},
            {"industry", "industries", "industry_id", "industry_id"},
            {"job_function", "job_functions", "industry_job_function_id", "job_function_id"},
            {"seniority_level", "seniority_levels", "seniority_level_id", "seniority_level_id"},
            {"job_title", "job_titles", "job_title_id", "job_title_id"},
            {"entity_type", "entity_types", "entity_type_id", "entity_type_id"},
            {"entity_industry", "industries", "entity_industry_id", "industry_id"}};

    // Master lists: path, table, query parameter that filters them, key it filters on.
    private static final String[][] MASTERS = {
            {"/get_age_groups", "age_groups"}, {"/get_countries", "countries"}, {"/get_entities", "entities"},
            {"/get_industries", "industries"}, {"/get_job_titles", "job_titles"},
            {"/get_seniority_levels", "seniority_levels"}, {"/get_salutations", "salutations"},
            {"/get_entity_types", "entity_types"},
            {"/get_business_activities", "business_activities", "industry_id", "industry_id"},
            {"/get_cities", "cities", "state", "state_id"}, {"/get_states", "states", "country", "country_id"},
            {"/get_industry_job_titles", "industry_job_titles", "industry", "industry_id"},
            {"/get_industry_job_functions", "job_functions", "industry", "industry_id"}};

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Gson gson = new Gson();
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private Store db;
    private final HttpServer http;

    private EventServer(int port) throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Back to the seeded data: what was posted, the sessions and the uploads are gone. */
    public synchronized void reset() throws IOException {
        InputStream in = EventServer.class.getClassLoader().getResourceAsStream("seed.json");
        if (in == null) throw new IllegalStateException("seed.json is not on the class path");
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            db = new Store(new JsonParser().parse(reader).getAsJsonObject());
        }
        sessions.clear();
        uploads.clear();
    }

    /** Adds a row as the platform's back office would (tests use it), updated now and created now unless dated; returns its id. */
    public synchronized int add(String table, String idKey, String json) {
        JsonObject row = new JsonParser().parse(json).getAsJsonObject();
        if (!row.has("created_at")) row.addProperty("created_at", now());
        row.addProperty("updated_at", now());
        return db.insert(table, idKey, row).get(idKey).getAsInt();
    }

    /** Sets one field of one stored row, as the platform's staff do (e.g. closing a poll). */
    public synchronized void update(String table, String idKey, int id, String field, String value) {
        db.first(table, idKey, id).addProperty(field, value);
    }

    /** The stored rows of table that match the key/value pairs, as the back office sees them (tests read what the app sent). */
    public synchronized List<JsonObject> rows(String table, Object... keyValues) {
        return db.where(table, keyValues);
    }

    public static EventServer start(int port) throws IOException {
        return new EventServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Event server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }

    private void serve(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            r.q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        byte[] raw = ex.getRequestBody().readAllBytes();
        int code = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            if (r.path.startsWith("/storage/")) {
                String file = r.path.substring("/storage/".length());
                out = uploads.containsKey(file) ? uploads.get(file) : placeholder(file);
                type = uploads.containsKey(file) ? "image/jpeg" : "image/png";
            } else {
                if (raw.length > 0) {
                    JsonElement body = new JsonParser().parse(new String(raw, StandardCharsets.UTF_8));
                    if (body.isJsonObject()) r.b = body.getAsJsonObject();
                }
                out = gson.toJson(route(r)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiError e) {
            code = e.code;
            out = gson.toJson(obj("error", e.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            code = 500;
            out = gson.toJson(obj("error", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private JsonElement route(Req r) {
        switch (r.path) {
            case "/authenticate_app": return authenticateApp(r);
            case "/authenticate_user": return authenticateUser(r);
            case "/authenticate_guest": return authenticateGuest(r);
            case "/authenticate_send_ref_number": return sendRefNumber(r);
        }
        auth(r);
        for (String[] m : MASTERS) if (m[0].equals(r.path)) {
            return obj("response", true, "data", arr(m.length > 2 ? db.where(m[1], m[3], r.q.get(m[2])) : db.all(m[1])));
        }
        switch (r.path) {
            case "/logout": return logout(r);
            case "/register_notification_user": return registerNotificationUser(r);
            case "/get_notifications": return notifications(r);
            case "/get_app_modules": return modules(r);
            case "/get_profile": return obj("data", profile(registration(r, int_(r.b, "registration_id"))));
            case "/update_profile": return updateProfile(r);
            case "/exhibitors": return obj("data", arr(edition(r, "exhibitors")));
            case "/product_categories": return obj("product_categories", arr(edition(r, "product_categories")));
            case "/products": return products(r);
            case "/add_exhibitor_product":
            case "/update_exhibitor_product": return saveProduct(r);
            case "/delete_exhibitor_product": return deleteProduct(r);
            case "/set_status_exhibitor_products": return productStatus(r);
            case "/speakers": return speakers(r);
            case "/item_sessions": return itemSessions(r);
            case "/sponsors": return sponsors(r);
            case "/floor-plans": return obj("floor_plans", arr(edition(r, "floor_plans")));
            case "/registration_agendas": return obj("data", arr(edition(r, "agendas", "registration_id", r.q.get("registration_id"))));
            case "/add_to_agenda": return addToAgenda(r);
            case "/get_favorite_exhibitors": return favorites(r, "fav_exhibitors");
            case "/get_favorite_products": return favorites(r, "fav_products");
            case "/post_favorite_exhibitors": return saveFavorite(r, "fav_exhibitors", "exhibitor_id");
            case "/post_favorite_products": return saveFavorite(r, "fav_products", "exhibitor_product_id");
            case "/visitor_directory": return visitorDirectory(r);
            case "/get_subjects": return subjects(r);
            case "/update_answer": return updateAnswer(r);
            case "/get_exhibitor_leads": return obj("response", true, "data", leads(edition(r, "leads", "exhibitor_id", r.b.get("exhibitor_id"))));
            case "/get_exhibitor_lead": return findLead(r);
            case "/post_exhibitor_leads": return saveLead(r);
            case "/delete_exhibitor_lead": return deleteLead(r);
            case "/exhibitor_messages": return messages(r);
            case "/send_message": return sendMessage(r);
            case "/search_visitor": return searchVisitors(r);
            case "/post_app_support": return support(r);
        }
        throw new ApiError(404, "Not found");
    }

    // ---- sign-in -------------------------------------------------------------------------

    private JsonElement authenticateApp(Req r) {
        if (!str(db.app, "access_key").equals(str(r.b, "access_key")) || !str(db.app, "hash_key").equals(str(r.b, "hash_key"))) {
            throw new ApiError(404, "App not found");
        }
        JsonArray editions = new JsonArray();
        for (JsonObject e : db.all("app_editions")) editions.add(appEdition(e));
        return obj("editions", editions, "storage_url", baseUrl() + "storage/",
                "app", obj("status", db.app.get("status"), "show_offline_image", db.app.get("show_offline_image"),
                        "offline_image", db.app.get("offline_image")));
    }

    private JsonObject appEdition(JsonObject e) {
        JsonObject out = e.deepCopy();
        out.add("event", db.first("events", "event_id", e.get("event_id")));
        return out;
    }

    private JsonObject appEditionOf(Req r) {
        JsonObject e = db.first("app_editions", "id", r.b.get("app_edition_id"));
        if (e == null) throw new ApiError(404, "App edition not found");
        return e;
    }

    private JsonElement authenticateUser(Req r) {
        JsonObject e = appEditionOf(r);
        JsonObject reg = null;
        for (JsonObject row : db.where("registrations", "event_id", e.get("event_id"), "edition_id", e.get("edition_id"))) {
            if (str(row, "email").equalsIgnoreCase(str(r.b, "email"))) reg = row;
        }
        if (reg == null) throw new ApiError(404, "Registration not found");
        if (!str(reg, "registration_id").equals(str(r.b, "registration_id").trim())) throw new ApiError(401, "Invalid credentials");
        JsonObject registration = profile(reg);
        JsonObject exhibitor = db.first("exhibitors", "exhibitor_id", reg.get("exhibitor_id"));
        registration.add("exhibitor", exhibitor);
        // 101: the exhibitor the user belongs to is inactive
        if (exhibitor != null && int_(exhibitor, "status") != 1) return obj("status_code", 101);
        return obj("status_code", 200, "token", newSession(e, reg), "registration", registration);
    }

    private JsonElement authenticateGuest(Req r) {
        JsonObject e = appEditionOf(r);
        return obj("token", newSession(e, null), "app_edition", appEdition(e));
    }

    private String newSession(JsonObject appEdition, JsonObject registration) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, obj("token", token, "app_edition_id", appEdition.get("id"), "event_id", appEdition.get("event_id"),
                "edition_id", appEdition.get("edition_id"),
                "registration_id", registration == null ? 0 : registration.get("registration_id")));
        return token;
    }

    private JsonElement sendRefNumber(Req r) {
        if (str(r.b, "email").isEmpty()) throw new ApiError(422, "The email field is required.");
        JsonObject e = appEditionOf(r);
        for (JsonObject reg : db.where("registrations", "event_id", e.get("event_id"), "edition_id", e.get("edition_id"))) {
            if (str(reg, "email").equalsIgnoreCase(str(r.b, "email"))) {
                db.all("sent_mails").add(obj("email", reg.get("email"), "registration_id", reg.get("registration_id"), "sent_at", now()));
                return obj("message", "We have emailed your registration number to " + str(reg, "email"));
            }
        }
        throw new ApiError(404, "Registration not found");
    }

    private void auth(Req r) {
        String token = r.q.containsKey("token") ? r.q.get("token") : str(r.b, "token");
        r.session = sessions.get(token);
        if (r.session == null) throw new ApiError(401, "Unauthenticated");
    }

    private JsonElement logout(Req r) {
        sessions.remove(str(r.session, "token"));
        db.delete("notification_users", db.where("notification_users", "fcm_token", r.b.get("fcm_token")));
        return obj("status", true);
    }

    // ---- event and edition of a request: query event/edition, else body event_id/edition_id, else the session's

    private int ev(Req r) {
        return r.q.containsKey("event") ? Integer.parseInt(r.q.get("event"))
                : r.b.has("event_id") ? int_(r.b, "event_id") : int_(r.session, "event_id");
    }

    private int ed(Req r) {
        return r.q.containsKey("edition") ? Integer.parseInt(r.q.get("edition"))
                : r.b.has("edition_id") ? int_(r.b, "edition_id") : int_(r.session, "edition_id");
    }

    /** Rows of the request's event and edition that also match the given key/value pairs. */
    private List<JsonObject> edition(Req r, String table, Object... keyValues) {
        Object[] all = Arrays.copyOf(keyValues, keyValues.length + 4);
        System.arraycopy(new Object[]{"event_id", ev(r), "edition_id", ed(r)}, 0, all, keyValues.length, 4);
        return db.where(table, all);
    }

    private JsonObject stamp(Req r, JsonObject row) {
        row.addProperty("event_id", ev(r));
        row.addProperty("edition_id", ed(r));
        row.addProperty("created_at", now());
        row.addProperty("updated_at", now());
        return row;
    }

    // ---- notifications and menu ----------------------------------------------------------

    private JsonElement registerNotificationUser(Req r) {
        JsonObject user = db.first("notification_users", "device_id", r.b.get("device_id"));
        if (user == null) {
            // A new device receives the edition's announcements from the edition's start.
            JsonObject e = one(edition(r, "app_editions"));
            user = db.insert("notification_users", "id", stamp(r, new JsonObject()));
            user.add("updated_at", e == null ? new JsonPrimitive(now()) : e.get("created_at"));
        }
        for (String k : new String[]{"registration_id", "device_id", "device_type", "fcm_token", "status"}) user.add(k, r.b.get(k));
        user.add("registration_type", r.b.get("registration_category_id"));
        return obj("response", true, "message", "Notification user registered", "notification_user", user);
    }

    private JsonElement notifications(Req r) {
        JsonObject user = db.first("notification_users", "fcm_token", r.b.get("fcm_token"));
        String from = str(r.b, "from_date");
        JsonArray out = new JsonArray();
        if (user == null || int_(user, "status") == 1) for (JsonObject n : edition(r, "notifications")) {
            boolean forUser = int_(n, "registration_type") == 0 || user != null && int_(n, "registration_type") == int_(user, "registration_type");
            if (forUser && str(n, "updated_at").compareTo(from) >= 0) out.add(n);
        }
        return obj("response", true, "from_date", now(), "notifications", out);
    }

    private JsonElement modules(Req r) {
        JsonArray out = new JsonArray();
        // Exhibitors get the exhibitor tools as well as the visitor modules.
        for (JsonObject m : db.where("modules", "app_edition_id", appEditionOf(r).get("id"))) {
            JsonObject module = m.getAsJsonObject("app_module");
            if (int_(module, "status") == 1 && ("Exhibitor".equals(str(r.b, "type")) || str(module, "type").equals(str(r.b, "type")))) out.add(m);
        }
        if (out.size() == 0) throw new ApiError(404, "No modules available");
        return obj("app_edition_modules", out);
    }

    // ---- profile -------------------------------------------------------------------------

    private JsonObject registration(Req r, int id) {
        JsonObject reg = one(edition(r, "registrations", "registration_id", id));
        if (reg == null) throw new ApiError(404, "Registration not found");
        return reg;
    }

    private JsonObject profile(JsonObject reg) {
        JsonObject p = reg.deepCopy();
        for (String[] f : PROFILE) p.add(f[0], db.first(f[1], f[3], reg.get(f[2])));
        p.add("interested_product_categories", db.in("product_categories", "id", reg.get("interested_product_categories")));
        p.add("entity_business_activities", db.in("business_activities", "industry_business_activity_id", reg.get("entity_business_activities")));
        return p;
    }

    private JsonElement updateProfile(Req r) {
        JsonObject reg = registration(r, int_(r.b, "registration_id"));
        for (Map.Entry<String, JsonElement> e : r.b.entrySet()) {
            if (e.getValue().isJsonPrimitive() && !e.getKey().matches("registration_id|event_id|edition_id|image_path")) {
                reg.add(e.getKey(), e.getValue());
            }
        }
        if (r.b.has("selected_product_categories")) reg.add("interested_product_categories", ids(r.b.get("selected_product_categories"), "id"));
        if (r.b.has("selected_entity_business_activities")) {
            reg.add("entity_business_activities", ids(r.b.get("selected_entity_business_activities"), "industry_business_activity_id"));
        }
        if (!str(r.b, "image_path").isEmpty()) {
            reg.addProperty("image", upload("profiles/" + str(reg, "registration_id") + ".jpg", str(r.b, "image_path")));
        }
        return obj("response", true, "message", "Profile updated successfully");
    }

    // ---- exhibitors, products, speakers, sessions, sponsors -----------------------------------

    private JsonElement products(Req r) {
        JsonArray out = new JsonArray();
        // Visitors see published, approved products; an exhibitor also sees all of its own.
        for (JsonObject p : edition(r, "products")) {
            if (int_(p, "status") == 1 && int_(p, "approved") == 1 || str(p, "exhibitor_id").equals(r.q.get("exhibitor"))) out.add(product(p));
        }
        return obj("data", out);
    }

    private JsonObject product(JsonObject p) {
        JsonObject out = p.deepCopy();
        out.add("product_category", db.first("product_categories", "id", p.get("product_category_id")));
        out.add("product_images", arr(db.where("product_images", "product_id", p.get("exhibitor_product_id"))));
        return out;
    }

    private JsonObject ownProduct(Req r) {
        JsonObject p = db.first("products", "exhibitor_product_id", r.b.get("exhibitor_product_id"));
        if (p == null) throw new ApiError(404, "Product not found");
        return p;
    }

    /** /add_exhibitor_product and /update_exhibitor_product: new images come as base64 "img". */
    private JsonElement saveProduct(Req r) {
        boolean add = r.path.equals("/add_exhibitor_product");
        JsonObject p;
        if (add) {
            if (str(r.b, "name").isEmpty() || int_(r.b, "product_category_id") <= 0) throw new ApiError(422, "Name and category are required");
            JsonObject exhibitor = db.first("exhibitors", "exhibitor_id", r.b.get("exhibitor_id"));
            if (exhibitor == null) throw new ApiError(404, "Exhibitor not found");
            p = db.insert("products", "exhibitor_product_id", stamp(r, obj("exhibitor_id", r.b.get("exhibitor_id"), "status", 1,
                    "approved", int_(exhibitor, "product_need_approval") == 1 ? 0 : 1)));
        } else {
            p = ownProduct(r);
        }
        for (String k : new String[]{"name", "description", "product_category_id", "status"}) if (r.b.has(k)) p.add(k, r.b.get(k));
        p.addProperty("updated_at", now());
        int id = int_(p, "exhibitor_product_id");
        if (r.b.has("image_paths")) for (JsonElement img : r.b.getAsJsonArray("image_paths")) {
            JsonObject row = db.insert("product_images", "product_image_id", obj("product_id", id, "created_by", r.session.get("registration_id"),
                    "updated_by", r.session.get("registration_id"), "created_at", now(), "updated_at", now()));
            row.addProperty("path", upload("products/" + id + "_" + str(row, "product_image_id") + ".jpg", str(img.getAsJsonObject(), "img")));
        }
        if (r.b.has("deleted_images")) for (JsonElement img : r.b.getAsJsonArray("deleted_images")) {
            JsonElement imageId = img.getAsJsonObject().get("product_image_id");
            db.delete("product_images", db.where("product_images", "product_id", id, "product_image_id", imageId));
        }
        return obj("response", true, "message", add ? "Product added successfully" : "Product updated successfully",
                "exhibitor_product_id", id, "new_record", add, "image_paths", arr(db.where("product_images", "product_id", id)));
    }

    private JsonElement deleteProduct(Req r) {
        JsonObject p = ownProduct(r);
        db.delete("products", db.where("products", "exhibitor_product_id", p.get("exhibitor_product_id")));
        db.delete("product_images", db.where("product_images", "product_id", p.get("exhibitor_product_id")));
        return obj("response", true, "message", "Product deleted", "exhibitor_product_id", p.get("exhibitor_product_id"));
    }

    private JsonElement productStatus(Req r) {
        JsonObject p = ownProduct(r);
        p.add("status", r.b.get("status"));
        return obj("response", true, "message", "Product status updated", "exhibitor_product_id", p.get("exhibitor_product_id"),
                "status", p.get("status"));
    }

    /** Speaker links (session_speakers, lecture_speakers) as the app reads them: speaker, role and the link row as pivot. */
    private JsonArray links(String table, String key, JsonElement id) {
        JsonArray out = new JsonArray();
        for (JsonObject link : db.where(table, key, id)) out.add(obj("speaker_id", link.get("speaker_id"), "role", link.get("role"), "pivot", link));
        return out;
    }

    private JsonElement speakers(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject s : edition(r, "speakers")) {
            JsonObject speaker = s.deepCopy();
            speaker.add("country", db.first("countries", "country_id", s.get("country_id")));
            speaker.add("sessions", links("session_speakers", "speaker_id", s.get("speaker_id")));
            speaker.add("lectures", links("lecture_speakers", "speaker_id", s.get("speaker_id")));
            out.add(speaker);
        }
        return obj("data", out);
    }

    private JsonElement itemSessions(Req r) {
        JsonArray items = new JsonArray();
        for (JsonObject c : edition(r, "courses")) {
            JsonObject course = c.deepCopy();
            JsonArray sessions = new JsonArray();
            for (JsonObject s : db.where("sessions", "item_id", c.get("id"))) {
                JsonObject session = s.deepCopy();
                session.add("pivot", obj("item_id", c.get("id"), "session_id", s.get("id")));
                session.add("speakers", links("session_speakers", "session_id", s.get("id")));
                JsonArray lectures = new JsonArray();
                for (JsonObject l : db.where("lectures", "session_id", s.get("id"))) {
                    JsonObject lecture = l.deepCopy();
                    lecture.add("speakers", links("lecture_speakers", "lecture_id", l.get("id")));
                    lectures.add(lecture);
                }
                session.add("lectures", lectures);
                sessions.add(session);
            }
            course.add("sessions", sessions);
            items.add(course);
        }
        return obj("items", items, "locations", arr(edition(r, "locations")), "tracks", arr(edition(r, "tracks")));
    }

    private JsonElement sponsors(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject s : edition(r, "sponsors")) {
            JsonObject sponsor = s.deepCopy();
            JsonObject category = db.first("sponsor_categories", "sponsor_category_id", s.get("category_id"));
            sponsor.add("sponsor_category", category);
            sponsor.add("category", category == null ? null : category.get("name"));
            sponsor.add("entity", db.first("entities", "entity_id", s.get("entity_id")));
            out.add(sponsor);
        }
        return obj("data", out);
    }

    // ---- agenda and favourites -----------------------------------------------------------------

    private JsonElement addToAgenda(Req r) {
        if (one(edition(r, "lectures", "id", r.b.get("lecture_id"))) == null) throw new ApiError(404, "Lecture not found");
        JsonObject item = db.first("agendas", "registration_id", r.b.get("registration_id"), "lecture_id", r.b.get("lecture_id"));
        if (item == null) {
            item = db.insert("agendas", "id", stamp(r, obj("registration_id", r.b.get("registration_id"), "lecture_id", r.b.get("lecture_id"),
                    "can_be_removed", 1, "created_by", r.b.get("registration_id"))));
        }
        item.add("status", r.b.get("status"));
        item.add("updated_by", r.b.get("registration_id"));
        item.addProperty("updated_at", now());
        return obj("data", item);
    }

    /** The registration's current favourites: removed ones (status 0) are not listed. */
    private JsonElement favorites(Req r, String table) {
        return obj("response", true, "data", arr(edition(r, table, "registration_id", r.b.get("registration_id"), "status", 1)));
    }

    /** Creates or updates one favourite; id 0 means new, unless the pair is already stored. */
    private JsonElement saveFavorite(Req r, String table, String key) {
        JsonObject fav = db.first(table, "id", r.b.get("id"));
        if (fav == null) fav = one(edition(r, table, "registration_id", r.b.get("registration_id"), key, r.b.get(key)));
        boolean isNew = fav == null;
        if (isNew) fav = db.insert(table, "id", stamp(r, obj("registration_id", r.b.get("registration_id"), key, r.b.get(key))));
        if (r.b.has("product_category_id")) fav.add("product_category_id", r.b.get("product_category_id"));
        JsonObject product = db.first("products", "exhibitor_product_id", fav.get("exhibitor_product_id"));
        if (product != null) fav.add("exhibitor_id", product.get("exhibitor_id"));
        fav.add("status", r.b.get("status"));
        fav.addProperty("updated_at", now());
        return obj("response", true, "id", fav.get("id"), "new_record", isNew, "message", isNew ? "Favorite added" : "Favorite updated");
    }

    /** Visitors who marked the exhibitor, or one of its products, as a favourite. */
    private JsonElement visitorDirectory(Req r) {
        String exhibitor = r.q.get("exhibitor_id");
        JsonArray byExhibitor = new JsonArray(), byProduct = new JsonArray();
        for (JsonObject f : edition(r, "fav_exhibitors", "exhibitor_id", exhibitor, "status", 1)) {
            byExhibitor.add(obj("id", f.get("id"), "registration_id", f.get("registration_id"), "exhibitor_id", f.get("exhibitor_id"),
                    "registration", visitor(f.get("registration_id"))));
        }
        for (JsonObject f : edition(r, "fav_products", "exhibitor_id", exhibitor, "status", 1)) {
            byProduct.add(obj("id", f.get("id"), "registration_id", f.get("registration_id"), "registration", visitor(f.get("registration_id"))));
        }
        return obj("visitors_fav_exhibitor", byExhibitor, "visitors_fav_products", byProduct);
    }

    private JsonObject visitor(JsonElement registrationId) {
        JsonObject reg = db.first("registrations", "registration_id", registrationId);
        if (reg == null) return null;
        JsonObject out = new JsonObject();
        for (String k : new String[]{"registration_id", "first_name", "middle_name", "last_name", "email", "entity_id", "entity_name",
                "job_title_id", "other_title"}) {
            out.add(k, reg.get(k));
        }
        out.add("job_title", db.first("job_titles", "job_title_id", reg.get("job_title_id")));
        return out;
    }

    private JsonElement searchVisitors(Req r) {
        String term = str(r.b, "search").toLowerCase();
        JsonArray out = new JsonArray();
        for (JsonObject reg : edition(r, "registrations")) {
            String text = String.join(" ", str(reg, "first_name"), str(reg, "last_name"), str(reg, "email"), str(reg, "entity_name")).toLowerCase();
            if (!term.isEmpty() && text.contains(term)) out.add(visitor(reg.get("registration_id")));
        }
        return obj("status_code", 200, "data", out);
    }

    // ---- voting --------------------------------------------------------------------------------

    private JsonElement subjects(Req r) {
        JsonArray subjects = new JsonArray(), mine = new JsonArray();
        JsonObject participants = new JsonObject();
        for (JsonObject s : edition(r, "voting_subjects")) {
            JsonObject subject = s.deepCopy();
            JsonArray questions = new JsonArray();
            for (JsonObject q : db.where("voting_questions", "voting_subject_id", s.get("id"))) {
                JsonObject question = q.deepCopy();
                JsonArray options = new JsonArray();
                for (JsonObject o : db.where("voting_options", "voting_question_id", q.get("id"))) {
                    JsonObject option = o.deepCopy();
                    option.addProperty("answers_count", db.where("voting_answers", "voting_option_id", o.get("id")).size());
                    options.add(option);
                }
                List<JsonObject> answers = db.where("voting_answers", "voting_question_id", q.get("id"));
                Set<String> devices = new HashSet<>();
                for (JsonObject a : answers) devices.add(str(a, "device_id"));
                participants.addProperty(str(q, "id"), devices.size());
                question.add("options", options);
                question.addProperty("options_count", options.size());
                question.addProperty("answers_count", answers.size());
                questions.add(question);
            }
            subject.add("questions", questions);
            JsonArray categories = new JsonArray();
            for (JsonObject c : db.where("voting_categories", "subject_id", s.get("id"))) {
                categories.add(obj("registration_category_id", c.get("registration_category_id"), "pivot", c));
            }
            subject.add("categories", categories);
            subjects.add(subject);
            for (JsonObject a : db.where("voting_answers", "voting_subject_id", s.get("id"), "device_id", r.q.get("device_id"))) mine.add(a);
        }
        return obj("status_code", 200, "participants", participants, "voting_subjects", subjects, "my_answers", mine);
    }

    /** Stores one answer, or with answer_id withdraws it; a closed subject answers 405. */
    private JsonElement updateAnswer(Req r) {
        JsonObject subject = one(edition(r, "voting_subjects", "id", r.b.get("voting_subject_id")));
        if (subject == null) throw new ApiError(404, "Voting subject not found");
        if ("Closed".equals(str(subject, "voting_status"))) throw new ApiError(405, "Voting closed");
        if (int_(r.b, "answer_id") > 0) {
            JsonObject answer = db.first("voting_answers", "id", r.b.get("answer_id"), "device_id", r.b.get("device_id"));
            if (answer == null) throw new ApiError(404, "Answer not found");
            db.delete("voting_answers", db.where("voting_answers", "id", answer.get("id")));
            return obj("status_code", 200, "data", answer);
        }
        if (db.first("voting_options", "id", r.b.get("voting_option_id"), "voting_question_id", r.b.get("voting_question_id"),
                "voting_subject_id", subject.get("id")) == null) throw new ApiError(422, "Invalid option");
        JsonObject question = db.first("voting_questions", "id", r.b.get("voting_question_id"));
        if (question != null && int_(question, "multiselect") == 0) {
            // a single-choice question keeps one answer a device: the new choice replaces the old
            db.delete("voting_answers", db.where("voting_answers", "voting_question_id", question.get("id"), "device_id", r.b.get("device_id")));
        }
        JsonObject answer = obj("voting_subject_id", subject.get("id"), "voting_question_id", r.b.get("voting_question_id"),
                "voting_option_id", r.b.get("voting_option_id"), "device_id", r.b.get("device_id"),
                "registration_id", r.session.get("registration_id"), "created_at", now(), "updated_at", now());
        return obj("status_code", 201, "data", db.insert("voting_answers", "id", answer));
    }

    // ---- leads ---------------------------------------------------------------------------------

    private JsonArray leads(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject l : rows) {
            JsonObject lead = l.deepCopy();
            lead.add("created_by_registration", visitor(l.get("created_by_registration_id")));
            lead.add("updated_by_registration", visitor(l.get("updated_by_registration_id")));
            lead.add("visitor_info", visitor(l.get("registration_id")));
            JsonArray products = new JsonArray();
            for (JsonObject link : db.where("lead_products", "exhibitor_lead_id", l.get("exhibitor_lead_id"))) {
                JsonObject product = db.first("products", "exhibitor_product_id", link.get("exhibitor_product_id"));
                products.add(obj("exhibitor_product_id", link.get("exhibitor_product_id"), "name", product == null ? null : product.get("name"),
                        "product_selection", link));
            }
            lead.add("exhibitor_lead_products", products);
            out.add(lead);
        }
        return out;
    }

    /** A scanned registration number: the exhibitor's lead for it, if any, and the registrant. */
    private JsonElement findLead(Req r) {
        JsonObject reg = one(edition(r, "registrations", "registration_id", r.b.get("registration_id")));
        JsonArray lead = leads(db.where("leads", "exhibitor_id", r.b.get("exhibitor_id"), "registration_id", r.b.get("registration_id")));
        JsonObject data = null;
        if (reg != null) {
            data = new JsonObject();
            for (String k : new String[]{"registration_id", "first_name", "last_name", "email", "entity_name"}) data.add(k, reg.get(k));
        }
        return obj("response", true, "lead_data", lead.size() > 0 ? lead.get(0) : null, "registration_data", data);
    }

    private JsonElement saveLead(Req r) {
        if (str(r.b, "name").isEmpty()) throw new ApiError(422, "The name field is required.");
        boolean isNew = int_(r.b, "exhibitor_lead_id") <= 0;
        JsonObject lead = isNew
                ? db.insert("leads", "exhibitor_lead_id", stamp(r, obj("created_by_registration_id", r.b.get("exhibitor_registration_id"))))
                : db.first("leads", "exhibitor_lead_id", r.b.get("exhibitor_lead_id"));
        if (lead == null) throw new ApiError(404, "Lead not found");
        for (String k : new String[]{"exhibitor_id", "registration_id", "name", "email", "phone", "company", "note", "status", "lead_status"}) {
            if (r.b.has(k)) lead.add(k, r.b.get(k));
        }
        lead.add("updated_by_registration_id", r.b.get("exhibitor_registration_id"));
        lead.addProperty("updated_at", now());
        db.delete("lead_products", db.where("lead_products", "exhibitor_lead_id", lead.get("exhibitor_lead_id")));
        if (r.b.has("selected_exhibitor_products")) for (JsonElement p : r.b.getAsJsonArray("selected_exhibitor_products")) {
            db.all("lead_products").add(obj("exhibitor_lead_id", lead.get("exhibitor_lead_id"),
                    "exhibitor_product_id", p.getAsJsonObject().get("exhibitor_product_id")));
        }
        return obj("response", true, "exhibitor_lead_id", lead.get("exhibitor_lead_id"), "new_record", isNew,
                "message", isNew ? "Lead added" : "Lead updated");
    }

    private JsonElement deleteLead(Req r) {
        List<JsonObject> lead = db.where("leads", "exhibitor_lead_id", r.b.get("exhibitor_lead_id"));
        if (lead.isEmpty()) throw new ApiError(404, "Lead not found");
        db.delete("leads", lead);
        db.delete("lead_products", db.where("lead_products", "exhibitor_lead_id", r.b.get("exhibitor_lead_id")));
        return obj("exhibitor_lead_id", r.b.get("exhibitor_lead_id"), "message", "Lead deleted");
    }

    // ---- messages and support -----------------------------------------------------------------

    private JsonObject message(JsonObject m) {
        JsonObject out = m.deepCopy();
        out.add("visitor_info", visitor(m.get("visitor_id")));
        JsonObject rep = db.first("registrations", "registration_id", m.get("exhibitor_registration_id"));
        if (rep != null) out.add("exhibitor_info", obj("registration_id", rep.get("registration_id"), "first_name", rep.get("first_name"),
                "middle_name", rep.get("middle_name"), "last_name", rep.get("last_name"), "email", rep.get("email")));
        return out;
    }

    /** The conversations of one exhibitor (exhibitor_id) or of one visitor (visitor_id). */
    private JsonElement messages(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject m : edition(r, "messages")) {
            if ((!r.b.has("exhibitor_id") || str(m, "exhibitor_id").equals(str(r.b, "exhibitor_id")))
                    && (!r.b.has("visitor_id") || str(m, "visitor_id").equals(str(r.b, "visitor_id")))) out.add(message(m));
        }
        return obj("status_code", 200, "exhibitor_app_messages", out);
    }

    private JsonElement sendMessage(Req r) {
        if (str(r.b, "message").trim().isEmpty()) throw new ApiError(422, "The message field is required.");
        JsonObject m = stamp(r, obj("status", 1));
        for (String k : new String[]{"exhibitor_id", "visitor_id", "exhibitor_registration_id", "from", "message"}) m.add(k, r.b.get(k));
        return obj("status_code", 201, "data", message(db.insert("messages", "id", m)));
    }

    private JsonElement support(Req r) {
        if (str(r.b, "message").trim().isEmpty()) throw new ApiError(422, "The message field is required.");
        JsonObject m = r.b.deepCopy();
        m.addProperty("created_at", now());
        db.insert("support_messages", "id", m);
        return obj("message", "Thank you, your message has been sent");
    }

    // ---- files ---------------------------------------------------------------------------------

    /** Keeps an uploaded base64 image under the storage path and returns the path. */
    private String upload(String path, String base64) {
        uploads.put(path, Base64.getMimeDecoder().decode(base64));
        return path;
    }

    /** A solid PNG whose colour comes from the path; a name ending in _WxH.ext gives its size. */
    private static byte[] placeholder(String path) {
        Matcher m = Pattern.compile("_(\\d+)x(\\d+)\\.\\w+$").matcher(path);
        BufferedImage img = m.find() ? new BufferedImage(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), BufferedImage.TYPE_INT_RGB)
                : new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(path.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- JSON helpers ----------------------------------------------------------------------------

    private static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            o.add((String) keyValues[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    private static JsonObject one(List<JsonObject> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static JsonArray arr(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) out.add(row);
        return out;
    }

    /** The ids under key of the objects in a JSON array. */
    private static JsonArray ids(JsonElement objects, String key) {
        JsonArray out = new JsonArray();
        for (JsonElement o : objects.getAsJsonArray()) out.add(o.getAsJsonObject().get(key));
        return out;
    }

    private static String str(JsonObject o, String key) {
        String s = Store.text(o.get(key));
        return s == null ? "" : s;
    }

    private static int int_(JsonObject o, String key) {
        String s = str(o, key);
        return s.isEmpty() ? 0 : (int) Double.parseDouble(s);
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }
}
