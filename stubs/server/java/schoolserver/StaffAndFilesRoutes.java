/*
 * Serves routes for homework and classwork, the staff list, student search, syllabus files and
 * video albums straight from the server's JSON data, reading it and, on saves, changing it in
 * place.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Homework and classwork with their files, the class sections they are given to, the staff
 * directory and a staff member's own profile, student search, syllabus with its files, video albums
 * and YouTube's oEmbed titles of their videos.
 */
final class StaffAndFilesRoutes {
    private final SchoolServer server;
    private final JsonObject db;

    private StaffAndFilesRoutes(SchoolServer server) {
        this.server = server;
        this.db = server.db();
    }

    static void register(SchoolServer server) {
        StaffAndFilesRoutes routes = new StaffAndFilesRoutes(server);
        server.route("rest/assignment/classes", r -> routes.classSections(staff(r)));
        server.route("rest/homework/classes", r -> routes.subjects(staff(r), r.required("class_id"), "Homework"));
        server.route("rest/classwork/classes", r -> routes.subjects(staff(r), r.required("class_id"), "Classwork"));
        server.route("rest/homework/save", routes::save);
        server.route("rest/staff/list", r -> routes.staffList(staff(r)));
        server.route("rest/staff/my_profile", r -> SchoolServer.find(routes.db.getAsJsonArray("staff"), "pk", staff(r).get("pk").getAsLong()).deepCopy());
        server.route("rest/student/search", r -> routes.searchStudents(staff(r), r.param("query")));
        server.route("rest/syllabus", routes::syllabus);
        server.rawRoute("files/syllabus/", routes::syllabusFile);
        server.route("rest/gallery/video/albums", routes::videoAlbums);
        server.route("rest/gallery/video/album_videos", routes::albumVideos);
        server.bareRoute("oembed", routes::oembed);
    }

    private static JsonObject staff(SchoolServer.Request r) {
        return r.staff("Only the school's staff may do this");
    }

    /** Each section of each class, its class and section also apart, and each class without sections. */
    private JsonArray classSections(JsonObject user) {
        JsonArray answer = new JsonArray();
        for (JsonElement element : db.getAsJsonArray("standards")) {
            JsonObject standard = element.getAsJsonObject();
            if (standard.getAsJsonArray("sections").isEmpty()) {
                JsonObject row = new JsonObject();
                row.add("pk", standard.get("pk"));
                row.add("classname", standard.get("name"));
                row.add("name", standard.get("name"));
                answer.add(row);
            }
        }
        for (JsonElement section : SchoolServer.sections(db)) {
            section.getAsJsonObject().add("classname", section.getAsJsonObject().get("class_name"));
            section.getAsJsonObject().add("section", section.getAsJsonObject().get("section_name"));
            answer.add(section);
        }
        return answer;
    }

    private static List<Long> sectionPks(String classId) {
        List<Long> pks = new ArrayList<>();
        for (String pk : classId.split(",")) {
            try {
                pks.add(Long.parseLong(pk.trim()));
            } catch (NumberFormatException e) {
                throw new SchoolServer.Refusal(0, "No such class: " + pk);
            }
        }
        return pks;
    }

    /** Today's homework (or classwork) row of a section's subject, or null. */
    private JsonObject todays(String type, long sectionPk, long subjectPk) {
        LocalDate today = LocalDate.now();
        for (JsonElement element : db.getAsJsonArray("homework_classwork")) {
            JsonObject row = element.getAsJsonObject();
            if (row.get("type").getAsString().equals(type) && row.get("section_pk").getAsLong() == sectionPk
                    && row.get("subject_pk").getAsLong() == subjectPk
                    && StaffDashboardData.isToday(row, today)) {
                return row;
            }
        }
        return null;
    }

    /** Whether the class of a chosen section, or a chosen class without sections, has the subject. */
    private boolean taughtIn(JsonObject subject, long pk) {
        for (JsonElement section : SchoolServer.sections(db)) {
            if (section.getAsJsonObject().get("pk").getAsLong() == pk) {
                return subject.getAsJsonArray("standards").contains(section.getAsJsonObject().get("standard_pk"));
            }
        }
        return subject.getAsJsonArray("standards").contains(SchoolServer.find(db.getAsJsonArray("standards"), "pk", pk).get("pk"));
    }

    /** Each subject that every chosen section's class has, with the text and attachments given the first section today. */
    private JsonArray subjects(JsonObject user, String classId, String type) {
        List<Long> sections = sectionPks(classId);
        long sectionPk = sections.get(0);
        JsonArray answer = new JsonArray();
        for (JsonElement element : db.getAsJsonArray("subjects")) {
            JsonObject subject = element.getAsJsonObject();
            if (!sections.stream().allMatch(pk -> taughtIn(subject, pk))) {
                continue;
            }
            JsonObject row = todays(type, sectionPk, subject.get("pk").getAsLong());
            JsonObject item = new JsonObject();
            item.add("subject_pk", subject.get("pk"));
            item.add("subject_name", subject.get("name"));
            item.add("homework", row == null ? JsonNull.INSTANCE : row.get("homework"));
            item.add("attachments", row == null ? new JsonArray() : row.getAsJsonArray("attachments").deepCopy());
            answer.add(item);
        }
        return answer;
    }

    private JsonElement save(SchoolServer.Request r) {
        staff(r);
        String type = r.required("type");
        if (!type.equals("Homework") && !type.equals("Classwork")) {
            throw new SchoolServer.Refusal(0, "No such work: " + type);
        }
        List<Long> sections = sectionPks(r.required("class_id"));
        JsonArray subjects = JsonParser.parseString(r.required("subjects")).getAsJsonArray();
        String deleted = r.param("deleted_attachments");
        JsonArray homework = db.getAsJsonArray("homework_classwork");
        if (deleted != null && !deleted.isEmpty()) {
            for (JsonElement gone : JsonParser.parseString(deleted).getAsJsonArray()) {
                long pk = gone.getAsJsonObject().get("pk").getAsLong();
                homework.forEach(row -> row.getAsJsonObject().getAsJsonArray("attachments")
                        .asList().removeIf(a -> a.getAsJsonObject().get("pk").getAsLong() == pk));
            }
        }
        int saved = 0;
        for (long sectionPk : sections) {
            for (JsonElement element : subjects) {
                JsonObject subject = element.getAsJsonObject();
                long subjectPk = subject.get("subject_pk").getAsLong();
                if (!taughtIn(SchoolServer.find(db.getAsJsonArray("subjects"), "pk", subjectPk), sectionPk)) {
                    continue;
                }
                JsonElement text = subject.get("homework");
                JsonArray attachments = subject.getAsJsonArray("attachments");
                JsonObject row = todays(type, sectionPk, subjectPk);
                boolean given = text != null && !text.isJsonNull() && !text.getAsString().isBlank();
                if (row == null && !given && attachments.isEmpty()) {
                    continue;
                }
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("pk", SchoolServer.nextPk(homework));
                    row.addProperty("type", type);
                    row.addProperty("section_pk", sectionPk);
                    row.addProperty("subject_pk", subjectPk);
                    row.addProperty("date", LocalDate.now().toString());
                    row.add("attachments", new JsonArray());
                    homework.add(row);
                }
                row.add("homework", given ? text : JsonNull.INSTANCE);
                for (JsonElement attachment : attachments) {
                    row.getAsJsonArray("attachments").add(storedAttachment(attachment.getAsJsonObject()));
                }
                saved++;
            }
        }
        return SchoolServer.message(type + " saved for " + saved + " subject" + (saved == 1 ? "" : "s"));
    }

    /** A new attachment as stored: a video by its id, a file by its name, type and size. */
    private JsonObject storedAttachment(JsonObject attachment) {
        JsonObject stored = new JsonObject();
        stored.addProperty("pk", nextAttachmentPk());
        stored.add("name", attachment.get("name"));
        String type = attachment.get("type").getAsString();
        stored.addProperty("type", type);
        if (type.equals("youtube")) {
            String videoId = attachment.get("video_id").getAsString();
            stored.addProperty("video_id", videoId);
            stored.addProperty("url", "https://www.youtube.com/watch?v=" + videoId);
        } else {
            try {
                stored.addProperty("size", Base64.getDecoder().decode(attachment.get("content").getAsString()).length);
            } catch (IllegalArgumentException | NullPointerException e) {
                throw new SchoolServer.Refusal(0, "The file " + attachment.get("name") + " came without its content");
            }
        }
        return stored;
    }

    private long nextAttachmentPk() {
        JsonArray all = new JsonArray();
        db.getAsJsonArray("homework_classwork").forEach(row -> row.getAsJsonObject().getAsJsonArray("attachments").forEach(all::add));
        return SchoolServer.nextPk(all);
    }

    /** The staff, by department (none first) and name. */
    private JsonArray staffList(JsonObject user) {
        List<JsonObject> staff = new ArrayList<>();
        for (JsonElement element : db.getAsJsonArray("staff")) {
            JsonObject row = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            for (String key : new String[]{"pk", "name", "code", "designation", "department", "mobile"}) {
                if (row.has(key)) {
                    item.add(key, row.get(key));
                }
            }
            staff.add(item);
        }
        staff.sort(Comparator.comparing((JsonObject s) -> s.has("department") ? s.get("department").getAsString() : "")
                .thenComparing(s -> s.get("name").getAsString()));
        JsonArray answer = new JsonArray();
        staff.forEach(answer::add);
        return answer;
    }

    /** The students whose name or admission number holds the query, by class and name. */
    private JsonArray searchStudents(JsonObject user, String query) {
        String needle = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : db.getAsJsonArray("students")) {
            JsonObject student = element.getAsJsonObject();
            if (student.get("name").getAsString().toLowerCase(Locale.ROOT).contains(needle)
                    || student.get("admission_no").getAsString().toLowerCase(Locale.ROOT).contains(needle)) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"pk", "name", "admission_no", "mobile", "gender", "father_name"}) {
                    item.add(key, student.get(key));
                }
                item.addProperty("class_name", SchoolServer.className(db, student));
                found.add(item);
            }
        }
        found.sort(Comparator.comparing((JsonObject s) -> s.get("class_name").getAsString())
                .thenComparing(s -> s.get("name").getAsString()));
        JsonArray answer = new JsonArray();
        found.forEach(answer::add);
        return answer;
    }

    /** A student's class's syllabus; all classes' for staff. */
    private JsonElement syllabus(SchoolServer.Request r) {
        JsonObject user = r.user();
        Long standardPk = "Student".equals(user.get("role").getAsString())
                ? server.student(user).get("standard_pk").getAsLong() : null;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : db.getAsJsonArray("syllabus")) {
            JsonObject row = element.getAsJsonObject();
            if (standardPk == null || row.get("standard_pk").getAsLong() == standardPk) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((JsonObject s) -> s.get("standard_pk").getAsLong())
                .thenComparing(s -> StaffDashboardData.date(s.get("date"))));
        JsonArray answer = new JsonArray();
        for (JsonObject row : rows) {
            LocalDate date = StaffDashboardData.date(row.get("date"));
            JsonObject item = new JsonObject();
            item.add("pk", row.get("pk"));
            item.add("title", row.get("title"));
            item.add("class_name", SchoolServer.find(db.getAsJsonArray("standards"), "pk", row.get("standard_pk").getAsLong()).get("name"));
            item.addProperty("start_day", String.valueOf(date.getDayOfMonth()));
            item.addProperty("start_month", date.format(DateTimeFormatter.ofPattern("MMM", Locale.ENGLISH)));
            if (row.has("attachment")) {
                item.addProperty("attachment", server.baseUrl() + row.get("attachment").getAsString());
            }
            item.add("file_type", row.get("file_type"));
            answer.add(item);
        }
        return answer;
    }

    /** The bytes of a syllabus's file, at its attachment's path. */
    private byte[] syllabusFile(SchoolServer.Request r) {
        for (JsonElement element : db.getAsJsonArray("syllabus")) {
            JsonObject row = element.getAsJsonObject();
            if (row.has("attachment") && row.get("attachment").getAsString().equals(r.path)) {
                return row.get("file").getAsString().getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        throw new SchoolServer.Refusal(0, "No such file");
    }

    /** A page of the video albums, newest first, of one category when cat_pk is given. */
    private JsonElement videoAlbums(SchoolServer.Request r) {
        r.user();
        int page = Integer.parseInt(r.required("page"));
        int size = Integer.parseInt(r.required("size"));
        String category = r.param("cat_pk");
        List<JsonObject> albums = new ArrayList<>();
        for (JsonElement element : db.getAsJsonArray("video_albums")) {
            JsonObject album = element.getAsJsonObject();
            if (category == null || album.getAsJsonObject("category").get("pk").getAsString().equals(category)) {
                albums.add(album);
            }
        }
        albums.sort(Comparator.comparing((JsonObject a) -> StaffDashboardData.date(a.get("date"))).reversed());
        JsonArray pageRows = new JsonArray();
        albums.subList(Math.min(page * size, albums.size()), Math.min((page + 1) * size, albums.size()))
                .forEach(album -> pageRows.add(albumSummary(album)));
        JsonObject answer = new JsonObject();
        answer.add("albums", pageRows);
        answer.addProperty("total", albums.size());
        return answer;
    }

    private static JsonObject albumSummary(JsonObject album) {
        JsonObject summary = new JsonObject();
        summary.add("pk", album.get("pk"));
        summary.add("title", album.get("title"));
        summary.add("category", album.get("category"));
        summary.addProperty("type", "video");
        summary.addProperty("count", album.getAsJsonArray("videos").size());
        summary.addProperty("formatted_date", StaffDashboardData.date(album.get("date"))
                .format(DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH)));
        return summary;
    }

    private JsonElement albumVideos(SchoolServer.Request r) {
        r.user();
        JsonObject album = SchoolServer.find(db.getAsJsonArray("video_albums"), "pk", Long.parseLong(r.required("gallery_pk")));
        JsonObject answer = new JsonObject();
        answer.add("album", albumSummary(album));
        answer.add("videos", album.get("videos"));
        return answer;
    }

    /** YouTube's oEmbed answer for the watch url of a video that an album holds: its title. */
    private JsonElement oembed(SchoolServer.Request r) {
        String videoId = r.required("url").replaceFirst(".*[?&]v=", "");
        for (JsonElement album : db.getAsJsonArray("video_albums")) {
            for (JsonElement video : album.getAsJsonObject().getAsJsonArray("videos")) {
                if (video.getAsJsonObject().get("video_id").getAsString().equals(videoId)) {
                    // The answer holds only the title, unlike YouTube's oEmbed endpoint, which
                    // also gives fields such as type, version, author_name, provider_name,
                    // thumbnail_url and the embed html; here only a video that some album holds is
                    // found, while YouTube answers for any public video.
                    JsonObject answer = new JsonObject();
                    answer.add("title", video.getAsJsonObject().get("title"));
                    return answer;
                }
            }
        }
        throw new SchoolServer.Refusal(0, "Not Found");
    }
}
