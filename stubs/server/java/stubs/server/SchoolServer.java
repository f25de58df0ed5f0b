// Stand-in for the school's REST server: answers the app's calls from stubs/server/seed.json and what the app sends.
package stubs.server;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.maps.android.SphericalUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SchoolServer {
    private static final String MARKER = "school.server.started";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("dd-MMM-yyyy HH:mm:ss", Locale.ENGLISH);
    private static final Gson GSON = new Gson();

    private final JsonObject seed;
    private final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> appUsers = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> ratings = new ConcurrentHashMap<>();

    private SchoolServer(JsonObject seed) {
        this.seed = seed;
    }

    /** Starts the http (127.0.0.1:80) and https (127.0.0.1:443) servers once per JVM, whatever the class loader. */
    public static void startOnce() {
        synchronized (System.getProperties()) {
            if (System.getProperty(MARKER) != null) return;
            Exception[] failure = new Exception[1];
            // started from a daemon thread so that the servers' threads are daemons too and never hold the JVM open
            Thread starter = new Thread(() -> {
                try {
                    start();
                } catch (Exception e) {
                    failure[0] = e;
                }
            });
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            if (failure[0] != null) throw new IllegalStateException("school server did not start", failure[0]);
            System.setProperty(MARKER, "true");
        }
    }

    private static void start() throws Exception {
        String seedFile = System.getProperty("school.seed", "stubs/server/seed.json");
        SchoolServer server = new SchoolServer(GSON.fromJson(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8), JsonObject.class));
        InetAddress local = InetAddress.getByName("127.0.0.1");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/school.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(local, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        HttpServer http = HttpServer.create(new InetSocketAddress(local, 80), 0);
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", server::handle);
            s.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "school-server");
                t.setDaemon(true);
                return t;
            }));
            s.start();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/upload/")) {
                send(ex, 200, "image/png", png(path));
            } else if (!(ex instanceof HttpsExchange)) {
                // credentials and tokens are taken over TLS only
                json(ex, 403, error("https_required", "Use https"));
            } else if (path.equals("/oauth/token") && ex.getRequestMethod().equals("POST")) {
                token(ex, query(new String(body, StandardCharsets.UTF_8)));
            } else if (!path.startsWith("/api/v1.0/")) {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            } else {
                JsonObject account = tokens.get(query.getOrDefault("access_token", ""));
                if (account == null) {
                    ex.getResponseHeaders().set("WWW-Authenticate", "Bearer realm=\"school\", error=\"invalid_token\"");
                    json(ex, 401, error("invalid_token", "Invalid access token"));
                } else {
                    api(ex, account, path.substring(10).split("/"), query, body);
                }
            }
        } catch (JsonParseException e) {
            json(ex, 400, error("bad_request", "Malformed JSON"));
        } catch (RuntimeException e) {
            json(ex, 500, error("error", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private void token(HttpExchange ex, Map<String, String> form) throws IOException {
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject account = e.getAsJsonObject();
            if (str(account, "username").equalsIgnoreCase(form.getOrDefault("username", ""))
                    && str(account, "password").equals(form.get("password"))) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, account);
                JsonObject out = new JsonObject();
                out.addProperty("access_token", token);
                out.addProperty("token_type", "bearer");
                out.addProperty("refresh_token", UUID.randomUUID().toString());
                out.addProperty("expires_in", 43199);
                out.addProperty("scope", "read write");
                out.addProperty("user_role", str(account, "user_role"));
                json(ex, 200, out);
                return;
            }
        }
        json(ex, 400, error("invalid_grant", "Bad credentials"));
    }

    private void api(HttpExchange ex, JsonObject account, String[] p, Map<String, String> query, byte[] body) throws IOException {
        String arg = p.length > 1 ? p[1] : "";
        String text = new String(body, StandardCharsets.UTF_8);
        JsonObject in = text.trim().startsWith("{") ? GSON.fromJson(text, JsonObject.class) : new JsonObject();
        JsonObject student;
        switch (ex.getRequestMethod() + " " + p[0] + "/" + (p.length - 1)) {
            case "POST appuser/0":
                if (!in.has("uniqueId")) {
                    json(ex, 400, status("error", "uniqueId is missing", null));
                    return;
                }
                JsonObject user = appUsers.computeIfAbsent(str(in, "uniqueId"), k -> new JsonObject());
                synchronized (user) {
                    in.entrySet().forEach(e -> user.add(e.getKey(), e.getValue()));
                }
                json(ex, 200, status("success", "App user saved", user));
                return;
            case "GET appuser/1":
                if (appUsers.containsKey(arg)) json(ex, 200, appUsers.get(arg));
                else json(ex, 400, status("error", "No app user " + arg, null));
                return;
            case "POST verifyAppUser/1":
                student = find("std_id", in.has("std_id") ? str(in, "std_id") : "");
                if (student == null) {
                    json(ex, 200, status("error", "No student found with id " + (in.has("std_id") ? str(in, "std_id") : ""), null));
                    return;
                }
                JsonObject linked = appUsers.computeIfAbsent(arg, k -> new JsonObject());
                synchronized (linked) {
                    linked.addProperty("uniqueId", arg);
                    linked.add("std_unique_id", student.get("std_unique_id"));
                }
                JsonObject verified = new JsonObject();
                verified.add("std_unique_id", student.get("std_unique_id"));
                verified.add("std_name", student.get("std_name"));
                verified.add("profile_img_name", student.get("std_img_name"));
                verified.add("img_path", seed.get("imgPath"));
                json(ex, 200, status("success", "Student verified", verified));
                return;
            case "GET schoolinfo/0":
                json(ex, 200, seed.get("school"));
                return;
            case "GET checkStatus/1":
                student = find("std_unique_id", arg);
                if (student == null) {
                    json(ex, 200, status("error", "No student found with id " + arg, null));
                    return;
                }
                JsonObject state = new JsonObject();
                state.add("access_start_time", student.get("access_start_time"));
                state.add("access_end_time", student.get("access_end_time"));
                state.add("vehicle_status", account.get("vehicle_status"));
                state.add("student_status", student.get("student_status"));
                state.add("parents_feedback", seed.getAsJsonObject("school").get("parents_feedback"));
                json(ex, 200, status("success", "Status found", state));
                return;
            case "GET student/1":
                student = find("std_unique_id", arg);
                if (student == null) json(ex, 400, status("error", "No student found with id " + arg, null));
                else synchronized (student) {
                    json(ex, 200, student);
                }
                return;
            case "POST student/0":
                String data = part(ex.getRequestHeaders().getFirst("Content-Type"), body, "data");
                JsonObject update = data == null ? null : GSON.fromJson(data, JsonObject.class);
                student = update == null || !update.has("id") ? null : find("std_unique_id", str(update, "id"));
                if (student == null) {
                    send(ex, 400, "text/plain", "No student found for this update".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                synchronized (student) {
                    for (String field : new String[]{"contact_no", "address"}) {
                        if (update.has(field)) student.add(field, update.get(field));
                    }
                }
                send(ex, 200, "text/plain; charset=utf-8", "Profile updated successfully".getBytes(StandardCharsets.UTF_8));
                return;
            case "GET notification/3":
                student = find("std_unique_id", arg);
                LocalDate day;
                try {
                    day = LocalDate.parse(p[3]);
                } catch (RuntimeException e) {
                    day = null;
                }
                if (student == null || day == null) {
                    json(ex, 400, status("error", "No student " + arg + " or bad date " + p[3], null));
                    return;
                }
                JsonObject all = new JsonObject();
                all.add("notificationList", notifications("busNotifications", "device", account.get("device"), day, "msg_title", "deviceTime"));
                all.add("usernotificationlogList", notifications("userNotifications", "std", student.get("std_unique_id"), day, "title", "sent_time"));
                json(ex, 200, all);
                return;
            case "GET subuser/2":
                if (!arg.equals("device") || !p[2].equals("live")) break;
                if (find("std_unique_id", query.getOrDefault("std_id", "")) == null) {
                    json(ex, 400, status("error", "No student found with id " + query.get("std_id"), null));
                    return;
                }
                JsonObject live = new JsonObject();
                live.add("livedata", position(account));
                JsonArray today = notifications("busNotifications", "device", account.get("device"), LocalDate.now(), "msg_title", "deviceTime");
                if (today.size() > 0) live.add("notification", today.get(today.size() - 1));
                json(ex, 200, live);
                return;
            case "GET subuser/1":
                if (!arg.equals("device")) break;
                json(ex, 200, device(account));
                return;
            case "GET checkCurrentMonthRating/0":
                String key = query.getOrDefault("app_uniqueId", "") + "|" + YearMonth.now();
                json(ex, 200, status("success", String.valueOf(ratings.containsKey(key)), null));
                return;
            case "PUT addRating/0":
                if (!in.has("app_userId")) {
                    json(ex, 400, status("error", "app_userId is missing", null));
                    return;
                }
                in.addProperty("month", YearMonth.now().toString());
                in.addProperty("createdOn", LocalDateTime.now().format(TIME));
                if (ratings.putIfAbsent(str(in, "app_userId") + "|" + YearMonth.now(), in) != null) {
                    json(ex, 400, status("error", "Rating already submitted for this month", null));
                } else {
                    json(ex, 200, status("success", "Rating submitted", in));
                }
                return;
            default:
        }
        json(ex, 404, status("error", "No such call", null));
    }

    /** The account's device as the app reads it: seed device without its route, with the account's vehicle status. */
    private JsonObject device(JsonObject account) {
        JsonObject device = seedDevice(account).deepCopy();
        device.remove("route");
        device.remove("legSeconds");
        device.add("vehicle_status", account.get("vehicle_status"));
        return device;
    }

    private JsonObject seedDevice(JsonObject account) {
        for (JsonElement e : seed.getAsJsonArray("devices")) {
            if (e.getAsJsonObject().get("id").equals(account.get("device"))) return e.getAsJsonObject();
        }
        throw new IllegalStateException("seed has no device " + account.get("device"));
    }

    /** Places the bus on its route by the clock: back and forth along the points, one leg per legSeconds. */
    private JsonObject position(JsonObject account) {
        JsonObject device = seedDevice(account);
        JsonArray route = device.getAsJsonArray("route");
        long legMs = device.get("legSeconds").getAsLong() * 1000, now = System.currentTimeMillis();
        int n = route.size(), legs = 2 * (n - 1);
        JsonObject a = route.get(0).getAsJsonObject(), b = a;
        double f = 0;
        if (legs > 0) {
            int k = (int) (now / legMs % legs), from = k < n - 1 ? k : legs - k;
            a = route.get(from).getAsJsonObject();
            b = route.get(k < n - 1 ? from + 1 : from - 1).getAsJsonObject();
            f = (now % legMs) / (double) legMs;
        }
        String status = a.has("status") ? str(a, "status") : "MOVING";
        if (!status.equals("MOVING")) f = 0;
        double la1 = a.get("lat").getAsDouble(), lo1 = a.get("lon").getAsDouble(), la2 = b.get("lat").getAsDouble(), lo2 = b.get("lon").getAsDouble();
        LatLng from = new LatLng(la1, lo1), to = new LatLng(la2, lo2);
        double course = (SphericalUtil.computeHeading(from, to) + 360) % 360;
        double km = SphericalUtil.computeDistanceBetween(from, to) / 1000;
        JsonObject live = new JsonObject();
        live.addProperty("latitude", round(la1 + f * (la2 - la1), 1e6));
        live.addProperty("longitude", round(lo1 + f * (lo2 - lo1), 1e6));
        live.addProperty("course", round(course, 10));
        live.addProperty("speed", status.equals("MOVING") ? round(km / (legMs / 3600000.0), 10) : 0);
        live.addProperty("status", status);
        // a route point's silentSeconds: the tracker last reported that long ago
        live.addProperty("deviceTime", LocalDateTime.now().minusSeconds(a.has("silentSeconds") ? a.get("silentSeconds").getAsLong() : 0).format(TIME));
        live.add("address", (f < 0.5 ? a : b).get("address"));
        live.add("details", device(account));
        return live;
    }

    /** The seed notifications of one day for one device or student (an entry without the key is for everyone). */
    private JsonArray notifications(String list, String key, JsonElement owner, LocalDate day, String titleName, String timeName) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray(list)) {
            JsonObject n = e.getAsJsonObject();
            if ((n.has(key) && !n.get(key).equals(owner)) || !LocalDate.now().plusDays(n.get("day").getAsLong()).equals(day)) continue;
            JsonObject item = new JsonObject();
            item.add(titleName, n.get("title"));
            item.add("message", n.get("message"));
            item.addProperty(timeName, day.atTime(LocalTime.parse(str(n, "time"))).format(TIME));
            out.add(item);
        }
        return out;
    }

    private JsonObject find(String field, String value) {
        for (JsonElement e : seed.getAsJsonArray("students")) {
            if (str(e.getAsJsonObject(), field).equalsIgnoreCase(value.trim())) return e.getAsJsonObject();
        }
        return null;
    }

    /** The value of the multipart/form-data part with that name, split by the boundary the Content-Type names. */
    private static String part(String contentType, byte[] body, String name) {
        if (contentType == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) return null;
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!boundary.find()) return null;
        Pattern named = Pattern.compile("(?i)[;\\s]name=\"" + Pattern.quote(name) + "\"");
        for (String p : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary.group(1)))) {
            int head = p.indexOf("\r\n\r\n");
            if (head < 0 || !named.matcher(p.substring(0, head)).find()) continue;
            String value = p.substring(head + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            return new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        }
        return null;
    }

    /** A small solid-colour PNG whose colour follows the image name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Color colour = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) image.setRGB(x, y, colour.getRGB());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static JsonObject status(String status, String message, JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty("status", status);
        out.addProperty("message", message);
        if (data != null) out.add("data", data);
        return out;
    }

    private static JsonObject error(String error, String description) {
        JsonObject out = new JsonObject();
        out.addProperty("error", error);
        out.addProperty("error_description", description);
        return out;
    }

    private static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    private static double round(double value, double scale) {
        return Math.round(value * scale) / scale;
    }

    private static void json(HttpExchange ex, int code, JsonElement body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }
}
