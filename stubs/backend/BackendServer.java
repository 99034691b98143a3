// Stand-in for the app's backend, the REST server behind network/AeroApi (that server can't be
// had). A small in-memory HTTP server (JDK com.sun.net.httpserver + Gson) on the loopback address
// and a free port: OAuth token grants, users, operator, licence agreement, drones, planned
// operations and no-fly zones (read from a JSON data file), validation, flights, notifications,
// realtime token and channels. Take-off and landing publish events into the realtime stand-in.
//
// Data file (JSON object; positions are [longitude, latitude] as in GeoJSON, heights in metres):
//   tokenLifetimeSeconds  lifetime of access tokens (default 3600)
//   operators[]           Company objects (uniqueIdentifier, name, vat, address, contact)
//   users[]               uniqueIdentifier, email, password, firstName, lastName, birthdate, phone,
//                         mobile, address, operator (operator uuid), licenseAccepted (boolean)
//   uases[]               Uas objects plus "owner" (user email)
//   licenseAgreement      Document (uniqueIdentifier, effectiveDate, content as HTML)
//   operations[]          uniqueIdentifier, name, operator, crew (user email), uas (uas uuid),
//                         startTime, endTime, status, maxHeight, area (polygon ring)
//   zones[]               name, severity (ValidationResult status), lowerLimit, upperLimit, area,
//                         rules[] (RestrictionRule: rule, status, shortDescription, longDescription)
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.ably.lib.realtime.AblyRealtime;
import io.ably.lib.types.AblyException;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    private static final long REFRESH_LIFETIME_MS = 30L * 24 * 3600 * 1000;
    private static final List<String> SEVERITIES =
            Arrays.asList("OK", "DISCLAIMER", "INFORMATIONAL", "WARNING", "ERROR", "FATAL");
    private static final String UNPLANNED = "UNPLANNED";

    private final Gson gson = new Gson();
    private final Object lock = new Object();
    private final HttpServer http;
    private final ExecutorService executor;
    private final long tokenLifetime;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> operators = new LinkedHashMap<>();
    private final Map<String, Drone> drones = new LinkedHashMap<>();
    private final Map<String, Op> operations = new LinkedHashMap<>();
    private final List<Zone> zones = new ArrayList<>();
    private final Map<String, Flight> flights = new LinkedHashMap<>();
    private final Map<String, Token> accessTokens = new HashMap<>();
    private final Map<String, Token> refreshTokens = new HashMap<>();
    private final List<JsonObject> notifications = new ArrayList<>();
    private final JsonObject license;
    private AblyRealtime realtime;

    private BackendServer(JsonObject data) throws IOException {
        tokenLifetime = data.has("tokenLifetimeSeconds") ? data.get("tokenLifetimeSeconds").getAsLong() : 3600;
        license = data.getAsJsonObject("licenseAgreement");
        for (JsonElement e : array(data, "operators")) {
            JsonObject operator = e.getAsJsonObject().deepCopy();
            operator.addProperty("hasLogo", false);
            operator.addProperty("defaultCompany", true);
            operators.put(str(operator, "uniqueIdentifier"), operator);
        }
        for (JsonElement e : array(data, "users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.uuid = str(o, "uniqueIdentifier");
            u.email = str(o, "email");
            u.password = str(o, "password");
            u.firstName = str(o, "firstName");
            u.lastName = str(o, "lastName");
            u.birthdate = str(o, "birthdate");
            u.phone = str(o, "phone");
            u.mobile = str(o, "mobile");
            u.address = obj(o, "address");
            u.operator = str(o, "operator");
            u.acceptedLicense = o.has("licenseAccepted") && o.get("licenseAccepted").getAsBoolean()
                    ? str(license, "uniqueIdentifier") : null;
            users.put(key(u.email), u);
        }
        for (JsonElement e : array(data, "uases")) {
            Drone d = new Drone();
            d.json = e.getAsJsonObject().deepCopy();
            d.owner = users.get(key(str(d.json, "owner"))).uuid;
            d.json.remove("owner");
            drones.put(str(d.json, "uniqueIdentifier"), d);
        }
        for (JsonElement e : array(data, "operations")) {
            JsonObject o = e.getAsJsonObject();
            Op op = new Op();
            op.uuid = str(o, "uniqueIdentifier");
            op.name = str(o, "name");
            op.operator = str(o, "operator");
            op.crew = users.get(key(str(o, "crew")));
            op.uas = str(o, "uas");
            op.startTime = str(o, "startTime");
            op.endTime = str(o, "endTime");
            op.status = str(o, "status");
            op.type = "PLANNED";
            op.maxHeight = num(o, "maxHeight", 120);
            op.area = ring(o.getAsJsonArray("area"));
            operations.put(op.uuid, op);
        }
        for (JsonElement e : array(data, "zones")) {
            JsonObject o = e.getAsJsonObject();
            Zone z = new Zone();
            z.name = str(o, "name");
            z.severity = str(o, "severity");
            z.lower = num(o, "lowerLimit", 0);
            z.upper = num(o, "upperLimit", Double.MAX_VALUE);
            z.area = ring(o.getAsJsonArray("area"));
            z.rules = array(o, "rules");
            zones.add(z);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    /** Reads the data file and serves on the loopback address, on a free port. */
    public static BackendServer start(Path dataFile) throws IOException {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        BackendServer server = new BackendServer(data);
        server.http.start();
        return server;
    }

    /** The app's "environment": "http://host:port/". */
    public String baseUrl() {
        InetSocketAddress address = http.getAddress();
        String host = address.getAddress().getHostAddress();
        return "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + address.getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** A registered user (own operator, current licence accepted), as after a registration. */
    public void addUser(String email, String password, String firstName, String lastName) {
        synchronized (lock) {
            newUser(email, password, firstName, lastName).acceptedLicense = str(license, "uniqueIdentifier");
        }
    }

    /** The police notifications received so far, as stored, oldest first. */
    public List<JsonObject> notifications() {
        synchronized (lock) {
            return new ArrayList<>(notifications);
        }
    }

    // ---------------------------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        Call c = new Call();
        c.method = exchange.getRequestMethod();
        c.path = exchange.getRequestURI().getPath();
        c.parts = c.path.split("/");
        c.query = form(exchange.getRequestURI().getRawQuery());
        c.auth = exchange.getRequestHeaders().getFirst("Authorization");
        c.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Reply reply;
        try {
            synchronized (lock) {
                reply = route(c);
            }
        } catch (Refusal r) {
            reply = new Reply(r.code, r.body);
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | NumberFormatException e) {
            reply = new Reply(400, problem(400, "Malformed request: " + e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Reply(500, problem(500, e.toString()));
        }
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        // events go out once the answer is sent, as a server publishes what it has committed
        for (String[] event : c.events) {
            publish(event[0], event[1], event[2]);
        }
    }

    private Reply route(Call c) {
        if (is(c, "POST", "/oauth/token")) {
            return token(c);
        } else if (is(c, "POST", "/api/users")) {
            return register(c);
        } else if (is(c, "POST", "/api/users/password/reset")) {
            client(c);
            if (users.get(key(str(json(c), "email"))) == null) {
                throw refuse(404, "No user found with email " + str(json(c), "email"));
            }
            return new Reply(200, new JsonObject());
        } else if (is(c, "GET", "/api/licenseagreements/current")) {
            if (c.auth != null && c.auth.startsWith("Basic ")) {
                client(c);
            } else {
                bearer(c);
            }
            return new Reply(200, license);
        }
        Token token = bearer(c);
        if (is(c, "POST", "/api/uasoperations/validation")) {
            return new Reply(200, validate(json(c)));
        } else if (is(c, "GET", "/api/realtime/token")) {
            long now = System.currentTimeMillis();
            JsonObject realtimeToken = new JsonObject();
            realtimeToken.addProperty("token", UUID.randomUUID().toString());
            realtimeToken.addProperty("expires", now + tokenLifetime * 1000);
            realtimeToken.addProperty("issued", now);
            realtimeToken.addProperty("clientId", token.user != null ? token.user.uuid : "guest");
            realtimeToken.addProperty("capability", "{\"*\":[\"subscribe\"]}");
            return new Reply(200, realtimeToken);
        } else if (is(c, "POST", "/api/realtime/position")) {
            double[] position = position(json(c));
            if (position == null) {
                throw refuse(400, "latitude and longitude are required");
            }
            return new Reply(200, gson.toJsonTree(Airspace.channelsNear(position[1], position[0])));
        } else if (is(c, "POST", "/api/notifications/uasflights")) {
            JsonObject notification = json(c);
            notification.addProperty("uniqueIdentifier", UUID.randomUUID().toString());
            notification.addProperty("status", "RECEIVED");
            notification.addProperty("received", now());
            notifications.add(notification);
            return new Reply(201, notification);
        }
        User u = user(token);
        if (is(c, "GET", "/api/users/me")) {
            return new Reply(200, profile(u));
        } else if (is(c, "PUT", "/api/users/me")) {
            JsonObject b = json(c);
            u.birthdate = b.has("birthdate") ? str(b, "birthdate") : u.birthdate;
            u.firstName = b.has("firstName") ? str(b, "firstName") : u.firstName;
            u.lastName = b.has("lastName") ? str(b, "lastName") : u.lastName;
            u.mobile = b.has("mobile") ? str(b, "mobile") : u.mobile;
            u.phone = b.has("phone") ? str(b, "phone") : u.phone;
            u.address = b.has("address") ? obj(b, "address") : u.address;
            return new Reply(200, profile(u));
        } else if (is(c, "PUT", "/api/users/me/password")) {
            JsonObject b = json(c);
            if (!u.password.equals(str(b, "oldPassword"))) {
                throw refuse(401, "The current password is not correct");
            }
            if (str(b, "newPassword") == null || str(b, "newPassword").isEmpty()) {
                throw refuse(400, "The new password is empty");
            }
            u.password = str(b, "newPassword");
            return new Reply(200, profile(u));
        } else if (is(c, "GET", "/api/operator")) {
            return new Reply(200, operators.get(u.operator));
        } else if (is(c, "POST", "/api/licenseagreements/*/acceptation")) {
            if (!c.vars.get(0).equals(str(license, "uniqueIdentifier"))) {
                throw refuse(404, "No licence agreement " + c.vars.get(0));
            }
            u.acceptedLicense = c.vars.get(0);
            return new Reply(200, new JsonObject());
        } else if (is(c, "GET", "/api/uases")) {
            JsonArray list = new JsonArray();
            for (Drone d : drones.values()) {
                if (d.owner.equals(u.uuid)) {
                    list.add(d.json);
                }
            }
            return new Reply(200, list);
        } else if (is(c, "POST", "/api/uases")) {
            JsonObject spec = json(c);
            String serial = str(spec, "serialNumber");
            for (Drone d : drones.values()) {
                if (d.owner.equals(u.uuid) && serial != null && !serial.isEmpty()
                        && serial.equals(str(d.json, "serialNumber"))) {
                    throw refuse(409, "A UAS with serial number " + serial + " already exists");
                }
            }
            Drone d = new Drone();
            d.owner = u.uuid;
            d.json = new JsonObject();
            d.json.addProperty("uniqueIdentifier", UUID.randomUUID().toString());
            d.json.addProperty("flightStatus", "LAND");
            d.json.addProperty("hasActiveBilling", "false");
            d.json.addProperty("hasPicture", false);
            updateDrone(d, spec);
            drones.put(str(d.json, "uniqueIdentifier"), d);
            return new Reply(201, d.json);
        } else if (is(c, "PUT", "/api/uases/*")) {
            Drone d = ownDrone(u, c.vars.get(0));
            updateDrone(d, json(c));
            return new Reply(200, d.json);
        } else if (is(c, "DELETE", "/api/uases/*")) {
            ownDrone(u, c.vars.get(0));
            drones.remove(c.vars.get(0));
            return new Reply(200, gson.toJsonTree(c.vars.get(0)));
        } else if (is(c, "GET", "/api/uasoperations")) {
            JsonArray list = new JsonArray();
            for (Op op : operations.values()) {
                if (op.type.equals("PLANNED") && op.operator.equals(u.operator)
                        && (!"future".equals(c.query.get("startDate")) || notOver(op.endTime))) {
                    list.add(operation(op));
                }
            }
            return new Reply(200, list);
        } else if (is(c, "GET", "/api/uasoperations/flights")) {
            JsonArray list = new JsonArray();
            for (Flight f : flights.values()) {
                if (f.pilot.equals(u.uuid)) {
                    list.add(flightLog(f));
                }
            }
            return new Reply(200, list);
        } else if (is(c, "PUT", "/api/uasoperations/flights/*")) {
            return updateFlight(u, c.vars.get(0), json(c));
        } else if (is(c, "GET", "/api/uasoperations/*/geography")) {
            Op op = visibleOp(u, c.vars.get(0));
            return new Reply(200, "application/vnd.google-earth.kml+xml", Airspace.kml(op.name, op.area));
        } else if (is(c, "PUT", "/api/uasoperations/*")) {
            Op op = visibleOp(u, c.vars.get(0));
            op.name = str(json(c), "name");
            Flight latest = null;
            for (Flight f : flights.values()) {
                if (f.op.equals(op.uuid) && f.pilot.equals(u.uuid)) {
                    latest = f;
                }
            }
            JsonObject log = latest != null ? flightLog(latest) : new JsonObject();
            log.addProperty("uasOperation", op.uuid);
            log.addProperty("operationName", op.name);
            return new Reply(200, log);
        } else if (is(c, "POST", "/api/uasoperations/unplanned/uases/*/takeoff")) {
            return takeOff(c, u, null, c.vars.get(0));
        } else if (is(c, "POST", "/api/uasoperations/*/uases/*/takeoff")) {
            return takeOff(c, u, c.vars.get(0), c.vars.get(1));
        } else if (is(c, "POST", "/api/uasoperations/unknown/uases/*/landing")) {
            return land(c, u, null, c.vars.get(0));
        } else if (is(c, "POST", "/api/uasoperations/*/uases/*/landing")) {
            return land(c, u, c.vars.get(0), c.vars.get(1));
        } else if (is(c, "POST", "/api/uasoperations/unknown/uases/*/logs")) {
            return logs(c, u, c.vars.get(0));
        }
        throw refuse(404, "No endpoint " + c.method + " " + c.path);
    }

    /** Matches method and path; "*" segments are collected into c.vars. */
    private static boolean is(Call c, String method, String pattern) {
        String[] want = pattern.split("/");
        if (!c.method.equals(method) || want.length != c.parts.length) {
            return false;
        }
        List<String> vars = new ArrayList<>();
        for (int i = 0; i < want.length; i++) {
            if (want[i].equals("*")) {
                vars.add(c.parts[i]);
            } else if (!want[i].equals(c.parts[i])) {
                return false;
            }
        }
        c.vars = vars;
        return true;
    }

    // ---------------------------------------------------------------------------------- auth

    /** Any Basic client header is accepted for the client grants. */
    private static void client(Call c) {
        if (c.auth == null || !c.auth.startsWith("Basic ") || c.auth.length() <= "Basic ".length()) {
            throw oauth(401, "unauthorized", "Full authentication is required to access this resource");
        }
    }

    private Token bearer(Call c) {
        if (c.auth == null || !c.auth.startsWith("Bearer ")) {
            throw oauth(401, "unauthorized", "Full authentication is required to access this resource");
        }
        String value = c.auth.substring("Bearer ".length()).trim();
        Token token = accessTokens.get(value);
        if (token == null) {
            throw oauth(401, "invalid_token", "Invalid access token: " + value);
        }
        if (token.expiresAt < System.currentTimeMillis()) {
            throw oauth(401, "invalid_token", "Access token expired: " + value);
        }
        return token;
    }

    /** Guest (client) tokens may validate and use realtime, nothing of a user. */
    private static User user(Token token) {
        if (token.user == null) {
            throw oauth(403, "access_denied", "Access is denied");
        }
        return token.user;
    }

    private Reply token(Call c) {
        client(c);
        Map<String, String> form = form(c.body);
        String grant = form.get("grant_type");
        User user = null;
        if ("password".equals(grant)) {
            user = users.get(key(form.get("username")));
            if (user == null || !user.password.equals(form.get("password"))) {
                throw oauth(400, "invalid_grant", "Bad credentials");
            }
        } else if ("refresh_token".equals(grant)) {
            Token old = refreshTokens.remove(String.valueOf(form.get("refresh_token")));
            if (old == null || old.expiresAt < System.currentTimeMillis()) {
                throw oauth(400, "invalid_grant", "Invalid refresh token: " + form.get("refresh_token"));
            }
            user = old.user;
        } else if (!"client_credentials".equals(grant)) {
            throw oauth(400, "unsupported_grant_type", "Unsupported grant type: " + grant);
        }
        long now = System.currentTimeMillis();
        Token access = new Token();
        access.user = user;
        access.expiresAt = now + tokenLifetime * 1000;
        Token refresh = new Token();
        refresh.user = user;
        refresh.expiresAt = now + REFRESH_LIFETIME_MS;
        JsonObject answer = new JsonObject();
        String accessValue = UUID.randomUUID().toString();
        String refreshValue = UUID.randomUUID().toString();
        accessTokens.put(accessValue, access);
        refreshTokens.put(refreshValue, refresh);
        answer.addProperty("access_token", accessValue);
        answer.addProperty("token_type", "bearer");
        answer.addProperty("refresh_token", refreshValue);
        answer.addProperty("expires_in", tokenLifetime);
        answer.addProperty("scope", "read write");
        answer.addProperty("jti", UUID.randomUUID().toString());
        return new Reply(200, answer);
    }

    // ---------------------------------------------------------------------------------- users

    private Reply register(Call c) {
        client(c);
        JsonObject b = json(c);
        String email = str(b, "email");
        String password = str(b, "password");
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            throw refuse(400, "email and password are required");
        }
        if (users.containsKey(key(email))) {
            throw refuse(409, "A user with email " + email + " already exists");
        }
        User u = newUser(email, password, str(b, "firstName"), str(b, "lastName"));
        u.birthdate = str(b, "birthdate");
        u.address = obj(b, "address");
        JsonObject contact = obj(b, "contact");
        if (contact != null) {
            u.phone = str(contact, "phone");
            u.mobile = str(contact, "mobile");
        }
        if (b.has("acceptLicenseAgreement") && b.get("acceptLicenseAgreement").getAsBoolean()) {
            u.acceptedLicense = str(license, "uniqueIdentifier");
        }
        return new Reply(201, profile(u));
    }

    /** A user with an operator of their own. */
    private User newUser(String email, String password, String firstName, String lastName) {
        if (users.containsKey(key(email))) {
            throw new IllegalArgumentException("user exists: " + email);
        }
        User u = new User();
        u.uuid = UUID.randomUUID().toString();
        u.email = email;
        u.password = password;
        u.firstName = firstName;
        u.lastName = lastName;
        JsonObject operator = new JsonObject();
        operator.addProperty("uniqueIdentifier", UUID.randomUUID().toString());
        operator.addProperty("name", fullName(u));
        operator.add("contact", contact(u));
        operator.addProperty("hasLogo", false);
        operator.addProperty("defaultCompany", true);
        operators.put(str(operator, "uniqueIdentifier"), operator);
        u.operator = str(operator, "uniqueIdentifier");
        users.put(key(email), u);
        return u;
    }

    private JsonObject profile(User u) {
        JsonObject profile = new JsonObject();
        profile.addProperty("uniqueIdentifier", u.uuid);
        profile.add("contact", contact(u));
        profile.add("address", u.address);
        profile.addProperty("hasCurrentLicenseAgreed", str(license, "uniqueIdentifier").equals(u.acceptedLicense));
        profile.addProperty("birthdate", u.birthdate);
        return profile;
    }

    private static JsonObject contact(User u) {
        JsonObject contact = new JsonObject();
        contact.addProperty("name", fullName(u));
        contact.addProperty("email", u.email);
        contact.addProperty("firstName", u.firstName);
        contact.addProperty("lastName", u.lastName);
        contact.addProperty("phone", u.phone);
        contact.addProperty("mobile", u.mobile);
        return contact;
    }

    private static String fullName(User u) {
        return ((u.firstName == null ? "" : u.firstName) + " " + (u.lastName == null ? "" : u.lastName)).trim();
    }

    // ---------------------------------------------------------------------------------- drones

    private static void updateDrone(Drone d, JsonObject spec) {
        for (String field : new String[]{"model", "series", "serialNumber", "registrationRef", "rpaColors",
                "controlMode", "fireproofIdTagLocation", "mtom"}) {
            if (spec.has(field)) {
                d.json.add(field, spec.get(field));
            }
        }
        d.json.addProperty("fullModel", ((str(d.json, "model") == null ? "" : str(d.json, "model")) + " "
                + (str(d.json, "series") == null ? "" : str(d.json, "series"))).trim());
    }

    private Drone ownDrone(User u, String uuid) {
        Drone d = drones.get(uuid);
        if (d == null || !d.owner.equals(u.uuid)) {
            throw refuse(404, "No UAS " + uuid);
        }
        return d;
    }

    // ---------------------------------------------------------------------------------- operations

    /** Planned operations of the user's operator and the user's own unplanned ones. */
    private Op visibleOp(User u, String uuid) {
        Op op = operations.get(uuid);
        if (op == null || (op.type.equals("PLANNED") ? !op.operator.equals(u.operator) : !op.owner.equals(u.uuid))) {
            throw refuse(404, "No operation " + uuid);
        }
        return op;
    }

    private JsonObject operation(Op op) {
        JsonObject o = new JsonObject();
        o.addProperty("uniqueIdentifier", op.uuid);
        o.addProperty("company", op.operator);
        JsonObject crew = new JsonObject();
        crew.add("contact", op.crew != null ? contact(op.crew) : new JsonObject());
        o.add("crew", crew);
        JsonObject geoZone = new JsonObject();
        geoZone.addProperty("name", op.name);
        geoZone.addProperty("startTime", op.startTime);
        geoZone.addProperty("endTime", op.endTime);
        o.add("geoZone", geoZone);
        o.addProperty("status", op.status);
        o.addProperty("type", op.type);
        Drone d = drones.get(op.uas);
        JsonObject uas = d != null ? d.json.deepCopy() : new JsonObject();
        uas.addProperty("uniqueIdentifier", op.uas);
        uas.addProperty("hasActiveBilling", false);
        uas.remove("hasPicture");
        JsonObject general = new JsonObject();
        general.addProperty("brand", str(uas, "model") == null ? "" : str(uas, "model"));
        general.addProperty("model", str(uas, "series") == null ? "" : str(uas, "series"));
        uas.add("generalFeatures", general);
        o.add("uas", uas);
        return o;
    }

    /** The status is the most severe of the zones met by the circle and height; OK when clear. */
    private JsonObject validate(JsonObject request) {
        JsonObject volume = obj(request, "airspaceVolume");
        JsonObject surface = volume == null ? null : obj(volume, "surface");
        double[] centre = surface == null ? null : position(obj(surface, "position"));
        if (centre == null) {
            throw refuse(400, "airspaceVolume.surface.position is required");
        }
        double radius = num(surface, "radius", 0);
        double min = num(volume, "minHeight", 0);
        double max = num(volume, "maxHeight", min);
        String status = "OK";
        JsonArray rules = new JsonArray();
        for (Zone z : zones) {
            if (max >= z.lower && min <= z.upper && Airspace.overlaps(z.area, centre[1], centre[0], radius)) {
                if (SEVERITIES.indexOf(z.severity) > SEVERITIES.indexOf(status)) {
                    status = z.severity;
                }
                for (JsonElement e : z.rules) {
                    JsonObject rule = e.getAsJsonObject().deepCopy();
                    if (!rule.has("status")) {
                        rule.addProperty("status", z.severity);
                    }
                    rules.add(rule);
                }
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("status", status);
        result.add("validationRules", rules);
        return result;
    }

    // ---------------------------------------------------------------------------------- flights

    private Reply takeOff(Call c, User u, String opId, String uasId) {
        Drone d = ownDrone(u, uasId);
        JsonObject b = json(c);
        Flight open = openFlight(uasId);
        if (open != null) {
            throw refuse(409, "Existing in flight operation " + open.op + " for UAS " + uasId);
        }
        Flight f = new Flight();
        f.pilotLocation = position(obj(b, "pilotLocation"));
        Op op;
        if (opId == null) {
            op = unplannedOp(u, uasId, obj(b, "airspaceVolume"), f.pilotLocation);
            if (op.area.isEmpty()) {
                operations.remove(op.uuid);
                throw refuse(400, "A pilot location or an airspace volume is required");
            }
        } else {
            op = visibleOp(u, opId);
        }
        f.op = op.uuid;
        f.takeOff = str(b, "startTime") == null || str(b, "startTime").isEmpty() ? now() : str(b, "startTime");
        startFlight(f, u, d, op);
        f.open = true;
        d.json.addProperty("flightStatus", "IN_FLIGHT");
        announce(c, "UAS_OPERATION_TAKEOFF", f, op, u, d);
        return new Reply(200, logEntry(f, "TAKEOFF"));
    }

    private Reply land(Call c, User u, String opId, String uasId) {
        Drone d = ownDrone(u, uasId);
        JsonObject b = json(c);
        Flight f = openFlight(uasId);
        if (f == null || (opId != null && !opId.equals(f.op))) {
            throw refuse(409, "No ongoing in flight operation for UAS " + uasId
                    + (opId != null ? " in operation " + opId : ""));
        }
        f.open = false;
        f.landing = str(b, "endTime") == null || str(b, "endTime").isEmpty() ? now() : str(b, "endTime");
        Op op = operations.get(f.op);
        if (op.type.equals(UNPLANNED)) {
            op.endTime = f.landing;
        }
        d.json.addProperty("flightStatus", "LAND");
        announce(c, "UAS_OPERATION_LAND", f, op, u, d);
        return new Reply(200, logEntry(f, "LANDING"));
    }

    /** Flights flown offline: each entry becomes a closed flight. */
    private Reply logs(Call c, User u, String uasId) {
        Drone d = ownDrone(u, uasId);
        JsonArray entries = new JsonParser().parse(c.body).getAsJsonArray();
        if (entries.size() == 0) {
            throw refuse(400, "No log entries");
        }
        Flight f = null;
        for (JsonElement e : entries) {
            JsonObject entry = e.getAsJsonObject();
            f = new Flight();
            f.pilotLocation = position(obj(entry, "pilotLocation"));
            Op op = operations.get(str(entry, "uasOperation"));
            if (op == null || (op.type.equals("PLANNED") ? !op.operator.equals(u.operator) : !op.owner.equals(u.uuid))) {
                op = unplannedOp(u, uasId, obj(entry, "airspaceVolume"), f.pilotLocation);
            }
            f.op = op.uuid;
            f.takeOff = str(entry, "takeOff") == null ? now() : str(entry, "takeOff");
            f.landing = str(entry, "land") == null ? f.takeOff : str(entry, "land");
            if (op.type.equals(UNPLANNED)) {
                op.startTime = f.takeOff;
                op.endTime = f.landing;
            }
            startFlight(f, u, d, op);
        }
        return new Reply(200, logEntry(f, "LOG"));
    }

    private Op unplannedOp(User u, String uasId, JsonObject volume, double[] pilotLocation) {
        JsonObject surface = volume == null ? null : obj(volume, "surface");
        double[] centre = surface == null ? null : position(obj(surface, "position"));
        centre = centre != null ? centre : pilotLocation;
        Op op = new Op();
        op.uuid = UUID.randomUUID().toString();
        op.name = UNPLANNED;
        op.type = UNPLANNED;
        op.status = "APPROVED";
        op.operator = u.operator;
        op.owner = u.uuid;
        op.crew = u;
        op.uas = uasId;
        op.radius = surface == null ? 100 : num(surface, "radius", 100);
        op.maxHeight = volume == null ? 120 : num(volume, "maxHeight", 120);
        op.area = centre == null ? new ArrayList<>() : Airspace.circle(centre[1], centre[0], op.radius);
        op.startTime = now();
        operations.put(op.uuid, op);
        return op;
    }

    private void startFlight(Flight f, User u, Drone d, Op op) {
        f.uuid = UUID.randomUUID().toString();
        f.uas = str(d.json, "uniqueIdentifier");
        f.uasSnapshot = d.json.deepCopy();
        f.pilot = u.uuid;
        f.centre = op.area.isEmpty() ? f.pilotLocation : Airspace.centre(op.area);
        flights.put(f.uuid, f);
    }

    private Flight openFlight(String uasId) {
        for (Flight f : flights.values()) {
            if (f.open && f.uas.equals(uasId)) {
                return f;
            }
        }
        return null;
    }

    private Reply updateFlight(User u, String uuid, JsonObject b) {
        Flight f = flights.get(uuid);
        if (f == null || !f.pilot.equals(u.uuid)) {
            throw refuse(404, "No flight " + uuid);
        }
        f.takeOff = b.has("takeOff") ? str(b, "takeOff") : f.takeOff;
        f.landing = b.has("landing") ? str(b, "landing") : f.landing;
        f.battery = b.has("battery") ? str(b, "battery") : f.battery;
        f.notes = b.has("notes") ? str(b, "notes") : f.notes;
        f.takeOffPowerLevel = b.has("takeOffPowerLevel") ? b.get("takeOffPowerLevel") : f.takeOffPowerLevel;
        f.landingPowerLevel = b.has("landingPowerLevel") ? b.get("landingPowerLevel") : f.landingPowerLevel;
        if (b.has("uas")) {
            f.uas = str(ownDrone(u, str(b, "uas")).json, "uniqueIdentifier");
        }
        if (b.has("uasOperation")) {
            f.op = visibleOp(u, str(b, "uasOperation")).uuid;
        }
        return new Reply(200, flightLog(f));
    }

    private JsonObject flightLog(Flight f) {
        Op op = operations.get(f.op);
        User pilot = userById(f.pilot);
        JsonObject log = new JsonObject();
        log.add("uas", drones.containsKey(f.uas) ? drones.get(f.uas).json : f.uasSnapshot);
        log.addProperty("uasOperation", f.op);
        log.addProperty("uasFlight", f.uuid);
        JsonObject pilotInfo = new JsonObject();
        pilotInfo.addProperty("firstName", pilot.firstName);
        pilotInfo.addProperty("lastName", pilot.lastName);
        pilotInfo.addProperty("fullName", fullName(pilot));
        log.add("pilotInfo", pilotInfo);
        log.addProperty("flightType", op.type);
        log.addProperty("battery", f.battery);
        log.addProperty("takeOff", f.takeOff);
        log.addProperty("landing", f.landing);
        log.add("takeOffPowerLevel", f.takeOffPowerLevel);
        log.add("landingPowerLevel", f.landingPowerLevel);
        log.addProperty("notes", f.notes);
        log.addProperty("operationName", op.name);
        double[] coordinate = f.pilotLocation != null ? f.pilotLocation : f.centre;
        if (coordinate != null) {
            JsonObject position = new JsonObject();
            position.addProperty("latitude", coordinate[1]);
            position.addProperty("longitude", coordinate[0]);
            log.add("coordinate", position);
        }
        if (op.type.equals(UNPLANNED)) {
            log.addProperty("radius", op.radius);
        }
        JsonObject maxHeight = new JsonObject();
        maxHeight.addProperty("altitude", op.maxHeight);
        maxHeight.addProperty("unit", "M");
        log.add("maxHeight", maxHeight);
        log.addProperty("logTime", f.landing != null ? f.landing : f.takeOff);
        JsonObject operator = new JsonObject();
        operator.addProperty("uniqueIdentifier", op.operator);
        operator.addProperty("name", str(operators.get(op.operator), "name"));
        log.add("operator", operator);
        return log;
    }

    private static JsonObject logEntry(Flight f, String type) {
        JsonObject entry = new JsonObject();
        entry.addProperty("uas", f.uas);
        entry.addProperty("uasFlight", f.uuid);
        entry.addProperty("uasOperation", f.op);
        entry.addProperty("logTime", "LANDING".equals(type) ? f.landing : f.takeOff);
        entry.addProperty("type", type);
        return entry;
    }

    private User userById(String uuid) {
        for (User u : users.values()) {
            if (u.uuid.equals(uuid)) {
                return u;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------------------------- realtime

    /**
     * Queues the flight's event: a GeoJSON Feature (id = flight, the operation's area, the
     * pilot's contact) on the area channel of the flight, and a UasOperationSummary on the
     * channel of the pilot's operator. The message name is the event type.
     */
    private void announce(Call c, String event, Flight f, Op op, User pilot, Drone d) {
        JsonObject feature = new JsonObject();
        feature.addProperty("type", "Feature");
        feature.addProperty("id", f.uuid);
        JsonObject geometry = new JsonObject();
        geometry.addProperty("type", "Polygon");
        JsonArray ring = new JsonArray();
        for (double[] point : op.area) {
            JsonArray coordinate = new JsonArray();
            coordinate.add(point[0]);
            coordinate.add(point[1]);
            ring.add(coordinate);
        }
        JsonArray rings = new JsonArray();
        rings.add(ring);
        geometry.add("coordinates", rings);
        feature.add("geometry", geometry);
        JsonObject properties = new JsonObject();
        properties.addProperty("contactName", fullName(pilot));
        properties.addProperty("contactPhone", pilot.mobile != null ? pilot.mobile : pilot.phone);
        properties.addProperty("contactEmail", pilot.email);
        properties.addProperty("uasOperation", op.uuid);
        properties.addProperty("uasFlight", f.uuid);
        properties.addProperty("maxHeight", op.maxHeight);
        feature.add("properties", properties);
        c.events.add(new String[]{Airspace.channel(f.centre[1], f.centre[0]), event, gson.toJson(feature)});

        JsonObject summary = new JsonObject();
        summary.addProperty("operation", op.name);
        summary.addProperty("uasOperationUid", op.uuid);
        summary.addProperty("uasUid", f.uas);
        summary.addProperty("uasBrand", str(d.json, "model"));
        summary.addProperty("uasModel", str(d.json, "series"));
        c.events.add(new String[]{"operator:" + op.operator, event, gson.toJson(summary)});
    }

    private void publish(String channel, String name, String data) {
        try {
            synchronized (this) {
                if (realtime == null) {
                    realtime = new AblyRealtime("backend-stand-in");
                }
            }
            realtime.channels.get(channel).publish(name, data);
        } catch (AblyException e) {
            System.err.println("backend: publish to " + channel + " failed: " + e);
        }
    }

    // ---------------------------------------------------------------------------------- JSON

    private static JsonObject json(Call c) {
        return c.body.trim().isEmpty() ? new JsonObject() : new JsonParser().parse(c.body).getAsJsonObject();
    }

    private static String str(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : null;
    }

    private static JsonObject obj(JsonObject o, String field) {
        return o != null && o.has(field) && o.get(field).isJsonObject() ? o.getAsJsonObject(field) : null;
    }

    private static double num(JsonObject o, String field, double fallback) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsDouble() : fallback;
    }

    private static JsonArray array(JsonObject o, String field) {
        return o.has(field) ? o.getAsJsonArray(field) : new JsonArray();
    }

    /** {longitude, latitude} of a GeoPosition, or null when a coordinate is missing. */
    private static double[] position(JsonObject geo) {
        if (geo == null || str(geo, "latitude") == null || str(geo, "longitude") == null) {
            return null;
        }
        return new double[]{geo.get("longitude").getAsDouble(), geo.get("latitude").getAsDouble()};
    }

    private static List<double[]> ring(JsonArray points) {
        List<double[]> ring = new ArrayList<>();
        for (JsonElement e : points) {
            ring.add(new double[]{e.getAsJsonArray().get(0).getAsDouble(), e.getAsJsonArray().get(1).getAsDouble()});
        }
        return ring;
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                values.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static String key(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    private static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    private static boolean notOver(String endTime) {
        try {
            return endTime == null || OffsetDateTime.parse(endTime).toInstant().isAfter(Instant.now());
        } catch (RuntimeException e) {
            return true;
        }
    }

    /** The error body that the app's screens read: "status" and "errorMessage". */
    private static JsonObject problem(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", String.valueOf(code));
        body.addProperty("errorMessage", message);
        return body;
    }

    private static Refusal refuse(int code, String message) {
        return new Refusal(code, problem(code, message));
    }

    /** The OAuth error body that ui/BaseActivity.handleError reads. */
    private static Refusal oauth(int code, String error, String description) {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        body.addProperty("error_description", description);
        return new Refusal(code, body);
    }

    // ---------------------------------------------------------------------------------- state

    private static final class Call {
        String method;
        String path;
        String[] parts;
        Map<String, String> query;
        String auth;
        String body;
        List<String> vars;
        final List<String[]> events = new ArrayList<>();
    }

    private static final class Reply {
        final int code;
        final String type;
        final String body;

        Reply(int code, JsonElement body) {
            this(code, "application/json;charset=UTF-8", body.toString());
        }

        Reply(int code, String type, String body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private static final class Refusal extends RuntimeException {
        final int code;
        final JsonObject body;

        Refusal(int code, JsonObject body) {
            super(body.toString(), null, false, false);
            this.code = code;
            this.body = body;
        }
    }

    private static final class User {
        String uuid, email, password, firstName, lastName, birthdate, phone, mobile, operator, acceptedLicense;
        JsonObject address;
    }

    private static final class Token {
        User user;
        long expiresAt;
    }

    private static final class Drone {
        String owner;
        JsonObject json;
    }

    private static final class Op {
        String uuid, name, operator, owner, uas, startTime, endTime, status, type;
        User crew;
        double maxHeight, radius;
        List<double[]> area;
    }

    private static final class Zone {
        String name, severity;
        double lower, upper;
        List<double[]> area;
        JsonArray rules;
    }

    private static final class Flight {
        String uuid, op, uas, pilot, takeOff, landing, battery, notes;
        JsonElement takeOffPowerLevel, landingPowerLevel;
        JsonObject uasSnapshot;
        double[] pilotLocation, centre;
        boolean open;
    }
}
