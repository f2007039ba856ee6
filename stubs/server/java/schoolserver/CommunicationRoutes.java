package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * Communication, the letter diaries, the help desk, admission enquiries and visitors: computed from
 * the seed's communications, letters, dispatched_letters, help_desk, admission_enquiries and visitors.
 */
final class CommunicationRoutes {
    private final SchoolServer server;
    private final JsonObject db;

    private CommunicationRoutes(SchoolServer server) {
        this.server = server;
        this.db = server.db();
    }

    static void register(SchoolServer server) {
        CommunicationRoutes routes = new CommunicationRoutes(server);
        server.route("rest/communication/list", r -> routes.page(r, routes.communications(r.user(), false)));
        server.route("rest/communication/school", r -> routes.page(r, routes.communications(routes.staff(r), true)));
        server.route("rest/communication/send", routes::send);
        server.route("rest/letter/diary", r -> routes.page(r, routes.letters(r, "letters", "arrival_date")));
        server.route("rest/letter/detail", r -> routes.letter(r, "letters", "arrival_date"));
        server.route("rest/letter/dispatch_register", r -> routes.page(r, routes.letters(r, "dispatched_letters", "dispatch_date")));
        server.route("rest/letter/dispatch_detail", r -> routes.letter(r, "dispatched_letters", "dispatch_date"));
        server.rawRoute("files/letters/", routes::attachmentFile);
        server.route("rest/student/help_desk", r -> {
            r.user();
            JsonObject answer = new JsonObject();
            answer.add("help_desk", routes.db.get("help_desk"));
            return answer;
        });
        server.bareRoute("rest/classes/only", routes::classesOnly);
        server.route("rest/enquiry/list", r -> routes.page(r, routes.enquiries(r)));
        server.route("rest/enquiry/save", routes::saveEnquiry);
        server.route("rest/visitor/list", r -> {
            routes.staff(r);
            JsonArray visitors = new JsonArray();
            routes.rows("visitors").forEach(v -> visitors.add(routes.visitor(v)));
            return visitors;
        });
        server.route("rest/visitor/update_status", routes::updateVisitorStatus);
    }

    /** The rows from offset, at most limit of them. */
    private JsonArray page(SchoolServer.Request r, List<JsonObject> rows) {
        JsonArray page = new JsonArray();
        r.page(rows, "limit").forEach(page::add);
        return page;
    }

    private List<JsonObject> rows(String key) {
        List<JsonObject> rows = new ArrayList<>();
        db.getAsJsonArray(key).forEach(row -> rows.add(row.getAsJsonObject()));
        return rows;
    }

    private JsonObject staff(SchoolServer.Request r) {
        return r.staff("Only the school's staff have this");
    }

    private static String text(JsonObject row, String key) {
        JsonElement value = row.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** Whether the search is empty or one of the row's fields holds it, case aside. */
    private static Predicate<JsonObject> search(String search, String... keys) {
        return row -> {
            if (search == null || search.trim().isEmpty()) {
                return true;
            }
            for (String key : keys) {
                if (text(row, key).toLowerCase(Locale.ROOT).contains(search.trim().toLowerCase(Locale.ROOT))) {
                    return true;
                }
            }
            return false;
        };
    }

    /** Newest first: a staff member sees the broadcasts, the staff group and every class group; a student the broadcasts and their section's group. */
    private List<JsonObject> communications(JsonObject user, boolean all) {
        boolean staff = "Staff".equals(user.get("role").getAsString());
        String section = staff ? null : SchoolServer.className(db, server.student(user));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject row : rows("communications")) {
            String group = text(row, "group");
            if (all || group.equals("All") || row.get("sender_user_pk").equals(user.get("user_pk"))
                    || (staff ? !group.equals("All") : group.equals(section))) {
                JsonObject answer = row.deepCopy();
                answer.addProperty("date", StaffDashboardData.date(row.get("date")).toString());
                mine.add(answer);
            }
        }
        mine.sort(Comparator.comparing((JsonObject row) -> row.get("date").getAsString())
                .thenComparing(row -> row.get("pk").getAsLong()).reversed());
        return mine;
    }

    /** Staff broadcast to all or write to the staff group, as their permissions allow; a student writes to their section's group. */
    private JsonElement send(SchoolServer.Request r) {
        JsonObject user = r.user();
        String role = user.get("role").getAsString();
        String type = r.required("type");
        String message = r.required("message");
        JsonElement permission = db.getAsJsonObject("permissions").getAsJsonObject(role).get("communication");
        boolean allowed = "Staff".equals(role)
                ? permission != null && permission.getAsJsonObject().get(type.equals("Group") ? "group" : "compose").getAsBoolean()
                : permission != null && permission.getAsBoolean() && type.equals("Group");
        if (!allowed) {
            throw new SchoolServer.Refusal(0, "You may not send this message");
        }
        JsonObject row = new JsonObject();
        row.addProperty("pk", SchoolServer.nextPk(db.getAsJsonArray("communications")));
        row.addProperty("type", type);
        row.add("sender_user_pk", user.get("user_pk"));
        row.add("sender_name", user.get("name"));
        row.addProperty("message", message);
        row.addProperty("date", LocalDate.now().toString());
        row.addProperty("group", "Staff".equals(role) ? (type.equals("Group") ? "Staff" : "All")
                : SchoolServer.className(db, server.student(user)));
        if (r.param("attachment_name") != null) {
            JsonObject setting = db.getAsJsonObject("settings").getAsJsonObject(role).getAsJsonObject("communication");
            if (setting == null || !setting.get("attachment").getAsBoolean()) {
                throw new SchoolServer.Refusal(0, "Attachments are not allowed");
            }
            row.addProperty("attachment_name", r.param("attachment_name"));
            row.addProperty("attachment_size", Base64.getDecoder().decode(r.required("attachment")).length);
        }
        db.getAsJsonArray("communications").add(row);
        return SchoolServer.message("Message sent");
    }

    /** The staff's letters of a register matching the search, latest first. */
    private List<JsonObject> letters(SchoolServer.Request r, String register, String dateKey) {
        staff(r);
        List<JsonObject> letters = new ArrayList<>();
        for (JsonObject row : rows(register)) {
            if (search(r.param("search"), "subject", "letter_from", "to", "letter_no", "file_head_name").test(row)) {
                letters.add(letterAnswer(row, dateKey));
            }
        }
        letters.sort(Comparator.comparing((JsonObject row) -> StaffDashboardData.date(row.get(dateKey))).thenComparing(row -> row.get("pk").getAsLong()).reversed());
        return letters;
    }

    private JsonObject letter(SchoolServer.Request r, String register, String dateKey) {
        staff(r);
        return letterAnswer(SchoolServer.find(db.getAsJsonArray(register), "pk", Long.parseLong(r.required("letter_pk"))), dateKey);
    }

    /**
     * A letter as the app reads it: day and month of its date, the other party of a dispatched letter
     * as letter_from, and each attachment as the JSON text of its file with a URL to fetch it.
     */
    private JsonObject letterAnswer(JsonObject row, String dateKey) {
        JsonObject letter = row.deepCopy();
        LocalDate date = StaffDashboardData.date(row.get(dateKey));
        letter.addProperty("date", date.format(DateTimeFormatter.ofPattern("dd")));
        letter.addProperty("month", date.format(DateTimeFormatter.ofPattern("MMM", Locale.ENGLISH)));
        if (row.has("letter_date")) {
            letter.addProperty("letter_date", StaffDashboardData.date(row.get("letter_date")).toString());
        }
        if (row.has("to")) {
            letter.add("letter_from", row.get("to"));
        }
        JsonArray attachments = new JsonArray();
        for (JsonElement element : row.getAsJsonArray("attachments")) {
            JsonObject file = element.getAsJsonObject().deepCopy();
            file.remove("content");
            file.addProperty("url", server.baseUrl() + "files/letters/" + file.get("pk").getAsLong() + "/" + text(file, "original_file_name"));
            JsonObject attachment = new JsonObject();
            attachment.addProperty("attachment", file.toString());
            attachments.add(attachment);
        }
        letter.add("attachments", attachments);
        return letter;
    }

    /** The bytes of a letter's attachment, at files/letters/{pk}/{name}. */
    private byte[] attachmentFile(SchoolServer.Request r) {
        long pk = Long.parseLong(r.path.split("/")[2]);
        for (String register : new String[]{"letters", "dispatched_letters"}) {
            for (JsonObject letter : rows(register)) {
                for (JsonElement file : letter.getAsJsonArray("attachments")) {
                    if (file.getAsJsonObject().get("pk").getAsLong() == pk) {
                        return Base64.getDecoder().decode(file.getAsJsonObject().get("content").getAsString());
                    }
                }
            }
        }
        throw new SchoolServer.Refusal(0, "No such file");
    }

    /** The school's classes without their sections, as a bare array. */
    private JsonArray classesOnly(SchoolServer.Request r) {
        r.user();
        JsonArray classes = new JsonArray();
        for (JsonObject standard : rows("standards")) {
            JsonObject aClass = new JsonObject();
            aClass.add("pk", standard.get("pk"));
            aClass.add("classname", standard.get("name"));
            classes.add(aClass);
        }
        return classes;
    }

    /** Admission enquiries matching the query, newest first, each with its class's name. */
    private List<JsonObject> enquiries(SchoolServer.Request r) {
        staff(r);
        List<JsonObject> enquiries = new ArrayList<>();
        for (JsonObject row : rows("admission_enquiries")) {
            if (search(r.param("query"), "name", "father_name", "mother_name", "mobile").test(row)) {
                enquiries.add(enquiryAnswer(row));
            }
        }
        enquiries.sort(Comparator.comparing((JsonObject row) -> row.get("pk").getAsLong()).reversed());
        return enquiries;
    }

    private JsonObject enquiryAnswer(JsonObject row) {
        JsonObject enquiry = row.deepCopy();
        enquiry.addProperty("date", StaffDashboardData.date(row.get("date")).toString());
        if (row.has("standard_pk")) {
            enquiry.add("classname", SchoolServer.find(db.getAsJsonArray("standards"), "pk", row.get("standard_pk").getAsLong()).get("name"));
        }
        return enquiry;
    }

    /** Adds an enquiry, or edits the one named by enquiry_pk, as the staff's enquiry permission allows. */
    private JsonElement saveEnquiry(SchoolServer.Request r) {
        staff(r);
        String pk = r.param("enquiry_pk");
        JsonObject permission = db.getAsJsonObject("permissions").getAsJsonObject("Staff").getAsJsonObject("enquiry");
        if (permission == null || !permission.get(pk == null ? "add" : "edit").getAsBoolean()) {
            throw new SchoolServer.Refusal(0, "You may not save enquiries");
        }
        String name = r.required("name");
        String mobile = r.required("mobile");
        JsonObject enquiry;
        if (pk == null) {
            enquiry = new JsonObject();
            enquiry.addProperty("pk", SchoolServer.nextPk(db.getAsJsonArray("admission_enquiries")));
            enquiry.addProperty("date", LocalDate.now().toString());
            db.getAsJsonArray("admission_enquiries").add(enquiry);
        } else {
            enquiry = SchoolServer.find(db.getAsJsonArray("admission_enquiries"), "pk", Long.parseLong(pk));
        }
        enquiry.addProperty("name", name);
        enquiry.addProperty("mobile", mobile);
        for (String key : new String[]{"dob", "gender", "father_name", "mother_name", "address"}) {
            enquiry.addProperty(key, r.param(key));
        }
        if (r.param("standard_pk") != null) {
            enquiry.addProperty("standard_pk", Long.parseLong(r.param("standard_pk")));
        }
        return enquiryAnswer(enquiry);
    }

    /** A visitor with inside_time, the time they last came in or went out, and whether they are inside. */
    private JsonObject visitor(JsonObject row) {
        JsonObject visitor = row.deepCopy();
        boolean inside = text(row, "out_time").isEmpty();
        visitor.add("inside_time", row.get(inside ? "in_time" : "out_time"));
        visitor.addProperty("inside", inside);
        return visitor;
    }

    /** Lets a visitor in (a new in time, no out time) or out (an out time now). */
    private JsonElement updateVisitorStatus(SchoolServer.Request r) {
        staff(r);
        JsonObject visitor = SchoolServer.find(db.getAsJsonArray("visitors"), "pk", Long.parseLong(r.required("visitor_pk")));
        String now = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"));
        if (Boolean.parseBoolean(r.required("inside"))) {
            visitor.addProperty("in_time", now);
            visitor.remove("out_time");
        } else {
            visitor.addProperty("out_time", now);
        }
        return visitor(visitor);
    }
}
