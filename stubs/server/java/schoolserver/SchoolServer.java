package schoolserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the school's server, which can't be had here: the endpoints that the app's
 * Retrofit services declare, answered in the app's ZResponse envelope from one small school kept
 * in memory. The school is seeded from school-seed.json at start; writes change it.
 * Standalone: {@code SchoolServer [port]}; it binds 127.0.0.1.
 */
public class SchoolServer {
    /** The code the app treats as a failed authentication. */
    static final int AUTHENTICATION_FAILED = 101;

    private final HttpServer http;
    private final JsonObject db;
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> bareRoutes = new HashSet<>();
    private final Map<String, RawRoute> rawRoutes = new HashMap<>();
    /** Files that requests sent, answered as they are at their path. */
    private final Map<String, Upload> media = new ConcurrentHashMap<>();
    /** While set, requests are dropped unanswered, as on a network error. */
    private volatile boolean offline;

    interface Route {
        JsonElement answer(Request request);
    }

    /** A path answered with bare bytes rather than the envelope: stored files. */
    interface RawRoute {
        byte[] answer(Request request);
    }

    /** A refused request: answered with status 0, this code and message. */
    static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A file of a multipart request. */
    static class Upload {
        final String filename;
        final String type;
        final byte[] bytes;

        Upload(String filename, String type, byte[] bytes) {
            this.filename = filename;
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** The query and form fields of a request, and its signed-in user where it names a token. */
    class Request {
        final Map<String, String> params = new HashMap<>();
        String path;
        final Map<String, Upload> files = new HashMap<>();

        String param(String name) {
            return params.get(name);
        }

        String required(String name) {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new Refusal(0, name + " is required");
            }
            return value;
        }

        /** The rows from offset, at most as many as the size parameter names. */
        <T> List<T> page(List<T> rows, String sizeParam) {
            int offset = Integer.parseInt(required("offset"));
            int size = Integer.parseInt(required(sizeParam));
            return rows.subList(Math.min(offset, rows.size()), Math.min(offset + size, rows.size()));
        }

        /** The signed-in user when they are staff; refused with the given reason otherwise. */
        JsonObject staff(String refusal) {
            JsonObject user = user();
            if (!"Staff".equals(user.get("role").getAsString())) {
                throw new Refusal(0, refusal);
            }
            return user;
        }

        /** The user that the request's token was issued to; refused with code 101 otherwise. */
        JsonObject user() {
            Long userPk = tokens.get(String.valueOf(param("__token__")));
            if (userPk == null) {
                throw new Refusal(AUTHENTICATION_FAILED, "Your session has expired, please sign in again");
            }
            return find(db.getAsJsonArray("users"), "user_pk", userPk);
        }
    }

    private SchoolServer(int port) throws IOException {
        try (InputStream in = SchoolServer.class.getResourceAsStream("/school-seed.json")) {
            db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        routes();
    }

    public static SchoolServer start(int port) throws IOException {
        SchoolServer server = new SchoolServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        SchoolServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("School server on " + server.baseUrl());
    }

    /** The school's data, for a test to set up a state that only the school's staff could make. */
    public JsonObject db() {
        return db;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** For a test: drops each request unanswered while offline, as a network error would. */
    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    private void routes() {
        routes.put("rest/login", this::login);
        routes.put("rest/user/re_initialise", this::reInitialise);
        routes.put("rest/user/device_info", r -> {
            r.user().addProperty("device_id", r.required("device_id"));
            return message("Device registered");
        });
        routes.put("rest/institute", r -> db.get("institute"));
        routes.put("rest/institute/detail", r -> {
            JsonObject institute = db.getAsJsonObject("institute");
            JsonObject about = new JsonObject();
            about.add("name", institute.get("name"));
            about.add("about", institute.get("about"));
            return about;
        });
        routes.put("rest/examination/schedules", this::examSchedules);
        routes.put("rest/staff/dashboard", r -> withUserState(StaffDashboardData.compute(db, r.user()), r.user()));
        routes.put("rest/student/dashboard", r -> withUserState(new JsonObject(), r.user()));
        routes.put("rest/attendance/mark_self", this::markSelfAttendance);
        routes.put("rest/user/logout", r -> {
            tokens.remove(r.required("__token__"));
            return message("Signed out");
        });
        routes.put("rest/user/change_password", this::changePassword);
        routes.put("rest/notifications", this::notifications);
        routes.put("rest/notifications/read", this::notificationsRead);
        routes.put("rest/app/version", r -> db.get("app_version"));
        // Each area's routes class registers its paths below.
        TimetableRoutes.register(this);
        AttendanceRoutes.register(this);
        CommunicationRoutes.register(this);
        ExamRoutes.register(this);
        ProfileRoutes.register(this);
        LecturesRoutes.register(this);
        StaffAndFilesRoutes.register(this);
        FeeRoutes.register(this);
    }

    /** Keeps the file to be answered at path, and answers its URL. */
    String publish(String path, Upload file) {
        media.put(path, file);
        return baseUrl() + path;
    }

    /** Answers the path with the route; each area's routes class registers its paths here. */
    void route(String path, Route route) {
        routes.put(path, route);
    }

    /**
     * Answers the path with the route's data alone, outside the envelope, as the app's older
     * calls (util.CallbackHandler) read it; a refusal keeps the envelope, with its error flag.
     */
    void bareRoute(String path, Route route) {
        routes.put(path, route);
        bareRoutes.add(path);
    }

    /** Answers the path, or with a path ending in "/" every path under it, with bare bytes. */
    void rawRoute(String path, RawRoute route) {
        rawRoutes.put(path, route);
    }

    private RawRoute rawRoute(String path) {
        for (Map.Entry<String, RawRoute> entry : rawRoutes.entrySet()) {
            if (entry.getKey().equals(path) || (entry.getKey().endsWith("/") && path.startsWith(entry.getKey()))) {
                return entry.getValue();
            }
        }
        return null;
    }

    private JsonElement login(Request r) {
        String username = r.required("username");
        String password = r.required("password");
        for (JsonElement element : db.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("username").getAsString().equalsIgnoreCase(username)
                    && user.get("password").getAsString().equals(password)) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, user.get("user_pk").getAsLong());
                user.addProperty("token", token);
                JsonObject context = userContext(user);
                context.add("institute", db.get("institute"));
                return context;
            }
        }
        throw new Refusal(0, "Invalid user name or password");
    }

    /** The user's context again, for the branch or session asked for when it is one of theirs. */
    private JsonElement reInitialise(Request r) {
        JsonObject user = r.user();
        if (r.param("branch_pk") != null) {
            user.add("branch", find(user.getAsJsonArray("branches"), "pk", Long.parseLong(r.param("branch_pk"))));
        }
        if (r.param("session_pk") != null) {
            JsonObject session = find(db.getAsJsonArray("sessions"), "pk", Long.parseLong(r.param("session_pk")));
            user.add("session_pk", session.get("pk"));
            user.add("session", session.get("name"));
        }
        return userContext(user);
    }

    /** What the app caches for a signed-in user: the user and the role's permissions, settings and menus. */
    private JsonObject userContext(JsonObject user) {
        String role = user.get("role").getAsString();
        JsonObject publicUser = user.deepCopy();
        publicUser.remove("password");
        publicUser.remove("username");
        JsonObject context = new JsonObject();
        context.add("user", publicUser);
        context.add("permissions", db.getAsJsonObject("permissions").get(role));
        context.add("settings", db.getAsJsonObject("settings").get(role));
        context.add("menu_groups", db.getAsJsonObject("menu_groups").get(role));
        context.add("quick_menus", db.getAsJsonObject("quick_menus").get(role));
        return context;
    }

    /** A dashboard answer with the user's unread count, alerts and own attendance today. */
    private JsonObject withUserState(JsonObject dashboard, JsonObject user) {
        String role = user.get("role").getAsString();
        dashboard.addProperty("badge", unread(user, null).size());
        JsonArray alerts = new JsonArray();
        for (JsonElement alert : db.getAsJsonArray("alerts")) {
            if (alert.getAsJsonObject().getAsJsonArray("roles").contains(new JsonPrimitive(role))) {
                alerts.add(alert);
            }
        }
        dashboard.add("alerts", alerts);
        JsonObject today = new JsonObject();
        if ("Staff".equals(role)) {
            today = StaffDashboardData.myAttendance(db, user, LocalDate.now());
        } else if ("Student".equals(role)) {
            for (JsonElement row : db.getAsJsonArray("attendance")) {
                JsonObject mark = row.getAsJsonObject();
                if (mark.get("student_pk").equals(user.get("pk"))
                        && StaffDashboardData.isToday(mark, LocalDate.now())) {
                    today.add("status", mark.get("status"));
                }
            }
        }
        dashboard.add("my_attendance", today);
        return dashboard;
    }

    private JsonElement markSelfAttendance(Request r) {
        JsonObject user = r.user();
        boolean staff = "Staff".equals(user.get("role").getAsString());
        JsonObject mark = new JsonObject();
        mark.add(staff ? "staff_pk" : "student_pk", user.get("pk"));
        mark.addProperty("date", LocalDate.now().toString());
        mark.addProperty("status", r.required("status"));
        db.getAsJsonArray(staff ? "staff_attendance" : "attendance").add(mark);
        return message("Attendance marked as " + mark.get("status").getAsString());
    }

    private JsonElement changePassword(Request r) {
        JsonObject user = r.user();
        if (!user.get("password").getAsString().equals(r.required("old_password"))) {
            throw new Refusal(0, "Old password is wrong");
        }
        user.addProperty("password", r.required("new_password"));
        return message("Password changed");
    }

    /** The user's notifications of a type (all with null) not read yet. */
    private List<JsonObject> unread(JsonObject user, String type) {
        List<JsonObject> unread = new ArrayList<>();
        for (JsonObject notification : notificationsOf(user)) {
            if (!notification.get("read").getAsBoolean() && (type == null || type.equals(notification.get("type").getAsString()))) {
                unread.add(notification);
            }
        }
        return unread;
    }

    private List<JsonObject> notificationsOf(JsonObject user) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement row : db.getAsJsonArray("notifications")) {
            if (row.getAsJsonObject().get("user_pk").equals(user.get("user_pk"))) {
                mine.add(row.getAsJsonObject());
            }
        }
        mine.sort((a, b) -> Long.compare(b.get("timestamp").getAsLong(), a.get("timestamp").getAsLong()));
        return mine;
    }

    private JsonElement notifications(Request r) {
        List<JsonObject> mine = notificationsOf(r.user());
        JsonArray page = new JsonArray();
        r.page(mine, "page_size").forEach(page::add);
        JsonObject answer = new JsonObject();
        answer.add("notifications", page);
        return answer;
    }

    private JsonElement notificationsRead(Request r) {
        JsonObject user = r.user();
        unread(user, r.required("type")).forEach(n -> n.addProperty("read", true));
        JsonObject answer = new JsonObject();
        answer.addProperty("badge", unread(user, null).size());
        return answer;
    }

    private JsonElement examSchedules(Request r) {
        JsonObject student = student(r.user());
        JsonArray schedules = new JsonArray();
        for (JsonElement element : db.getAsJsonArray("exam_schedules")) {
            JsonObject exam = element.getAsJsonObject();
            if (exam.getAsJsonArray("standards").contains(student.get("standard_pk"))) {
                schedules.add(exam);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("schedules", schedules);
        return answer;
    }

    /** The student record of a student user. */
    JsonObject student(JsonObject user) {
        if (!"Student".equals(user.get("role").getAsString())) {
            throw new Refusal(0, "Only students have this");
        }
        return find(db.getAsJsonArray("students"), "pk", user.get("pk").getAsLong());
    }

    static JsonObject find(JsonArray rows, String key, long value) {
        for (JsonElement row : rows) {
            if (row.getAsJsonObject().get(key).getAsLong() == value) {
                return row.getAsJsonObject();
            }
        }
        throw new Refusal(0, "No such record");
    }

    /**
     * Every section of every class: the section's row with its class's pk under "standard_pk", the
     * class's name under "class_name", its own under "section_name", and the name that the app
     * lists, "Class 5 A", under "name".
     */
    static JsonArray sections(JsonObject db) {
        JsonArray sections = new JsonArray();
        for (JsonElement element : db.getAsJsonArray("standards")) {
            JsonObject standard = element.getAsJsonObject();
            for (JsonElement row : standard.getAsJsonArray("sections")) {
                JsonObject section = row.getAsJsonObject().deepCopy();
                section.add("standard_pk", standard.get("pk"));
                section.add("class_name", standard.get("name"));
                section.add("section_name", section.get("name"));
                section.addProperty("name", standard.get("name").getAsString() + " " + section.get("section_name").getAsString());
                sections.add(section);
            }
        }
        return sections;
    }

    /** The section with this pk, as {@link #sections} gives it; refused when there is none. */
    static JsonObject section(JsonObject db, long sectionPk) {
        return find(sections(db), "pk", sectionPk);
    }

    /** The name of the student's class section. */
    static String className(JsonObject db, JsonObject student) {
        return section(db, student.get("section_pk").getAsLong()).get("name").getAsString();
    }

    /** The students of a section. */
    static List<JsonObject> studentsOf(JsonObject db, long sectionPk) {
        List<JsonObject> students = new ArrayList<>();
        for (JsonElement student : db.getAsJsonArray("students")) {
            if (student.getAsJsonObject().get("section_pk").getAsLong() == sectionPk) {
                students.add(student.getAsJsonObject());
            }
        }
        return students;
    }

    /** Adds an unread notification for the user. */
    static void notify(JsonObject db, JsonObject user, String type, String title, String body, String payload) {
        JsonArray notifications = db.getAsJsonArray("notifications");
        JsonObject notification = new JsonObject();
        notification.addProperty("pk", nextPk(notifications));
        notification.add("user_pk", user.get("user_pk"));
        notification.addProperty("type", type);
        notification.addProperty("title", title);
        notification.addProperty("body", body);
        notification.addProperty("data_payload", payload);
        notification.addProperty("timestamp", System.currentTimeMillis());
        notification.addProperty("read", false);
        notifications.add(notification);
    }

    /** The pk after the largest one the rows hold. */
    static long nextPk(JsonArray rows) {
        long max = 0;
        for (JsonElement row : rows) {
            max = Math.max(max, row.getAsJsonObject().get("pk").getAsLong());
        }
        return max + 1;
    }

    static JsonObject message(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("message", message);
        return answer;
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (offline) {
            exchange.close();
            return;
        }
        String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
        Upload file = media.get(path);
        if (file != null) {
            exchange.getResponseHeaders().set("Content-Type", file.type);
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, file.bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file.bytes);
            }
            return;
        }
        Route route = routes.get(path);
        RawRoute rawRoute = rawRoute(path);
        byte[] raw = null;
        JsonObject envelope = new JsonObject();
        JsonElement answer = envelope;
        int httpStatus = HttpURLConnection.HTTP_OK;
        if (route == null && rawRoute == null) {
            httpStatus = HttpURLConnection.HTTP_NOT_FOUND;
            envelope.addProperty("message", "Not found: " + path);
        } else {
            try {
                Request request = new Request();
                request.path = path;
                parse(exchange.getRequestURI().getRawQuery(), request.params);
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), request.params);
                } else if (type != null && type.startsWith("multipart/form-data")) {
                    parseMultipart(exchange.getRequestBody().readAllBytes(), type.replaceFirst(".*boundary=", ""), request);
                }
                JsonElement data = null;
                synchronized (db) {
                    if (rawRoute != null) {
                        raw = rawRoute.answer(request);
                    } else {
                        data = route.answer(request);
                    }
                }
                envelope.addProperty("status", 1);
                envelope.addProperty("error", false);
                envelope.add("data", data);
                answer = bareRoutes.contains(path) ? data : envelope;
            } catch (Refusal refusal) {
                envelope.addProperty("status", 0);
                envelope.addProperty("error", true);
                envelope.addProperty("code", refusal.code);
                envelope.addProperty("message", refusal.getMessage());
            }
        }
        byte[] body = raw != null ? raw : new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        String type = raw == null ? null : URLConnection.guessContentTypeFromName(path);
        exchange.getResponseHeaders().set("Content-Type", type != null ? type
                : raw != null ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(httpStatus, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The text parts of a multipart body into the request's fields, its file parts into its files. */
    private static void parseMultipart(byte[] body, String boundary, Request into) {
        // ISO-8859-1 keeps each byte as one char, so a file's bytes come back unchanged.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("; name=\"([^\"]*)\"").matcher(part);
            if (split < 0 || !name.find() || name.start() > split) {
                continue;
            }
            String headers = part.substring(0, split);
            byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Matcher filename = Pattern.compile("; filename=\"([^\"]*)\"").matcher(headers);
            Matcher type = Pattern.compile("(?i)content-type: *([^\r\n]+)").matcher(headers);
            if (filename.find()) {
                into.files.put(name.group(1), new Upload(filename.group(1), type.find() ? type.group(1) : "application/octet-stream", content));
            } else {
                into.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }
}
