package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URI;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Online lectures (their class sections, resources, starts, joins, leaves and views, and the
 * reports and summaries computed from them) and online tests. A lecture's date may be relative
 * ("today-2d") and times in the seed may be "today-2d 09:02" or "now-10m".
 */
final class LecturesRoutes {
    private static final int ONGOING = 1, WAITING = 2, UPCOMING = 3, PAST = 4;
    private static final String[] TYPE_NAMES = {"", "Ongoing", "Waiting to start", "Upcoming", "Past"};
    private static final Pattern NOW = Pattern.compile("now(?:([+-]\\d+)m)?");
    private static final Pattern ZOOM_LINK = Pattern.compile("/j/(\\d+)");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("EEE, d MMM yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);
    private static final DateTimeFormatter DAY_TIME = DateTimeFormatter.ofPattern("d MMM, hh:mm a", Locale.ENGLISH);
    private static final DateTimeFormatter STORED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final SchoolServer server;
    private final JsonObject db;

    private LecturesRoutes(SchoolServer server) {
        this.server = server;
        this.db = server.db();
    }

    static void register(SchoolServer server) {
        LecturesRoutes routes = new LecturesRoutes(server);
        server.route("rest/online_lectures/sections", r -> {
            routes.staff(r);
            return SchoolServer.sections(routes.db);
        });
        server.route("rest/online_lectures/subjects", routes::subjects);
        server.route("rest/online_lectures/chapters", routes::chapters);
        server.route("rest/online_lectures/repeat_mode", r -> {
            r.user();
            return routes.db.get("lecture_repeat_modes");
        });
        server.route("rest/online_lectures/extract_lecture_detail", routes::extractLink);
        server.route("rest/online_lectures/lecture_details", routes::lectureDetails);
        server.route("rest/online_lectures/save", routes::save);
        server.route("rest/online_lectures/view", routes::view);
        server.route("rest/online_lectures/online_lecture_reports", routes::report);
        server.route("rest/online_lectures/start_lecture", routes::startLecture);
        server.route("rest/online_lectures/join_lecture", routes::join);
        server.route("rest/online_lectures/leave_lecture", routes::leave);
        server.route("rest/online_lectures/student_lectures", routes::studentLectures);
        server.route("rest/lecture/reminder", routes::reminder);
        server.route("rest/lecture/student/lectures_summary", routes::summary);
        server.route("rest/online_test/tests", routes::tests);
        server.route("rest/online_test/instructions", routes::testInstructions);
        server.route("rest/online_test/questions", routes::testQuestions);
        server.route("rest/online_test/save_answers", routes::saveTestAnswers);
    }

    private JsonObject staff(SchoolServer.Request r) {
        return r.staff("Only staff hold lectures");
    }

    private static boolean isStudent(JsonObject user) {
        return "Student".equals(user.get("role").getAsString());
    }

    /** The standards of a comma-separated list of section keys. */
    private List<JsonElement> standardsOf(String sectionPks) {
        List<JsonElement> standards = new ArrayList<>();
        for (String pk : sectionPks.split(",")) {
            standards.add(SchoolServer.section(db, Long.parseLong(pk.trim())).get("standard_pk"));
        }
        return standards;
    }

    private JsonElement subjects(SchoolServer.Request r) {
        r.user();
        List<JsonElement> standards = standardsOf(r.required("sections"));
        JsonArray subjects = new JsonArray();
        for (JsonElement subject : db.getAsJsonArray("subjects")) {
            if (standards.stream().anyMatch(subject.getAsJsonObject().getAsJsonArray("standards")::contains)) {
                subjects.add(subject);
            }
        }
        return subjects;
    }

    private JsonElement chapters(SchoolServer.Request r) {
        r.user();
        List<JsonElement> standards = standardsOf(r.required("sections"));
        long subjectPk = Long.parseLong(r.required("subject_pk"));
        JsonArray chapters = new JsonArray();
        for (JsonElement chapter : db.getAsJsonArray("chapters")) {
            JsonObject row = chapter.getAsJsonObject();
            if (row.get("subject_pk").getAsLong() == subjectPk && standards.contains(row.get("standard_pk"))) {
                chapters.add(row);
            }
        }
        return chapters;
    }

    /** The platform, meeting id and password of a pasted meeting link. */
    private JsonElement extractLink(SchoolServer.Request r) {
        r.user();
        String link = r.required("data").trim();
        URI uri;
        try {
            uri = URI.create(link);
        } catch (IllegalArgumentException e) {
            uri = null;
        }
        if (uri == null || uri.getHost() == null || !link.startsWith("http")) {
            throw new SchoolServer.Refusal(0, "This is not a meeting link");
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("link", link);
        Matcher meeting = ZOOM_LINK.matcher(uri.getPath() == null ? "" : uri.getPath());
        if (uri.getHost().endsWith("zoom.us") && meeting.find()) {
            detail.addProperty("tool", "zoom");
            detail.addProperty("meeting_id", meeting.group(1));
            String query = uri.getQuery() == null ? "" : uri.getQuery();
            for (String pair : query.split("&")) {
                if (pair.startsWith("pwd=")) {
                    detail.addProperty("password", pair.substring(4));
                }
            }
        } else {
            detail.addProperty("tool", "other");
        }
        return detail;
    }

    private JsonObject lecture(SchoolServer.Request r) {
        return SchoolServer.find(db.getAsJsonArray("online_lectures"), "pk", Long.parseLong(r.required("lecture_pk")));
    }

    /** A lecture that the signed-in teacher holds. */
    private JsonObject ownLecture(SchoolServer.Request r) {
        JsonObject user = staff(r);
        JsonObject lecture = lecture(r);
        if (lecture.get("staff_pk").getAsLong() != user.get("pk").getAsLong()) {
            throw new SchoolServer.Refusal(0, "This lecture is another teacher's");
        }
        return lecture;
    }

    /** The lecture as its teacher edits it. */
    private JsonElement lectureDetails(SchoolServer.Request r) {
        JsonObject lecture = ownLecture(r);
        JsonObject detail = lecture.deepCopy();
        detail.add("sections", sectionsOf(lecture));
        detail.addProperty("date", start(lecture).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        for (String key : new String[]{"staff_pk", "start_time", "started_on"}) {
            detail.remove(key);
        }
        return detail;
    }

    private JsonArray sectionsOf(JsonObject lecture) {
        JsonArray sections = new JsonArray();
        for (JsonElement pk : lecture.getAsJsonArray("sections")) {
            sections.add(SchoolServer.section(db, pk.getAsLong()));
        }
        return sections;
    }

    /** Creates a lecture (key 0) or changes one of the teacher's; resources keep their keys. */
    private JsonElement save(SchoolServer.Request r) {
        JsonObject user = staff(r);
        JsonObject given = JsonParser.parseString(r.required("data")).getAsJsonObject();
        String title = given.has("title") ? given.get("title").getAsString().trim() : "";
        JsonArray givenSections = given.has("sections") ? given.getAsJsonArray("sections") : new JsonArray();
        if (title.isEmpty() || givenSections.size() == 0) {
            throw new SchoolServer.Refusal(0, "A lecture needs a title and classes");
        }
        JsonArray lectures = db.getAsJsonArray("online_lectures");
        long pk = given.get("pk").getAsLong();
        JsonObject lecture;
        if (pk == 0) {
            lecture = new JsonObject();
            lecture.addProperty("pk", SchoolServer.nextPk(lectures));
            lecture.add("staff_pk", user.get("pk"));
            lecture.add("resources", new JsonArray());
            lectures.add(lecture);
        } else {
            lecture = SchoolServer.find(lectures, "pk", pk);
            if (lecture.get("staff_pk").getAsLong() != user.get("pk").getAsLong()) {
                throw new SchoolServer.Refusal(0, "This lecture is another teacher's");
            }
        }
        SchoolServer.find(db.getAsJsonArray("subjects"), "pk", given.get("subject_pk").getAsLong());
        lecture.addProperty("title", title);
        for (String key : new String[]{"description", "subject_pk", "chapter_pk", "duration", "is_live", "tool", "link",
                "meeting_id", "password", "repeat"}) {
            lecture.add(key, given.has(key) ? given.get(key) : new JsonPrimitive(""));
        }
        JsonArray sections = new JsonArray();
        givenSections.forEach(section -> sections.add(SchoolServer.section(db, section.getAsJsonObject().get("pk").getAsLong()).get("pk")));
        lecture.add("sections", sections);
        LocalDateTime start = LocalDateTime.ofInstant(Instant.ofEpochMilli(given.get("date").getAsLong()), ZoneId.systemDefault());
        lecture.addProperty("date", start.toLocalDate().toString());
        lecture.addProperty("start_time", start.toLocalTime().withSecond(0).withNano(0).toString());
        long nextResource = 1;
        for (JsonElement row : lectures) {
            nextResource = Math.max(nextResource, SchoolServer.nextPk(row.getAsJsonObject().getAsJsonArray("resources")));
        }
        JsonArray resources = new JsonArray();
        for (JsonElement element : given.has("resources") ? given.getAsJsonArray("resources") : new JsonArray()) {
            JsonObject resource = element.getAsJsonObject();
            long resourcePk = resource.has("pk") ? resource.get("pk").getAsLong() : 0;
            if (resourcePk > 0) {
                resources.add(SchoolServer.find(lecture.getAsJsonArray("resources"), "pk", resourcePk));
            } else {
                JsonObject added = new JsonObject();
                added.addProperty("pk", nextResource++);
                added.add("title", resource.get("title"));
                added.add("source", resource.get("source"));
                added.add("link", resource.get("link"));
                resources.add(added);
            }
        }
        lecture.add("resources", resources);
        JsonObject answer = SchoolServer.message("Lecture saved");
        answer.add("pk", lecture.get("pk"));
        return answer;
    }

    private LocalDateTime start(JsonObject lecture) {
        return StaffDashboardData.date(lecture.get("date")).atTime(LocalTime.parse(lecture.get("start_time").getAsString()));
    }

    /** A time kept as "now-10m" or "[date] HH:mm", the date as the seed writes it. */
    private static LocalDateTime time(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return null;
        }
        Matcher now = NOW.matcher(value.getAsString());
        if (now.matches()) {
            return LocalDateTime.now().plusMinutes(now.group(1) == null ? 0 : Integer.parseInt(now.group(1)));
        }
        String[] parts = value.getAsString().split(" ");
        return StaffDashboardData.date(new JsonPrimitive(parts[0])).atTime(LocalTime.parse(parts[1]));
    }

    /** Ongoing from its start by the teacher for its duration, else upcoming, waiting or past by the clock. */
    private int type(JsonObject lecture) {
        LocalDateTime now = LocalDateTime.now();
        long minutes = lecture.get("duration").getAsLong();
        LocalDateTime started = time(lecture.get("started_on"));
        if (started != null) {
            return now.isBefore(started.plusMinutes(minutes)) ? ONGOING : PAST;
        }
        LocalDateTime start = start(lecture);
        if (now.isBefore(start)) {
            return UPCOMING;
        }
        return lecture.get("is_live").getAsBoolean() && now.isBefore(start.plusMinutes(minutes)) ? WAITING : PAST;
    }

    private String name(String table, JsonElement pk) {
        for (JsonElement row : db.getAsJsonArray(table)) {
            if (row.getAsJsonObject().get("pk").equals(pk)) {
                return row.getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }

    /** The student's record of a lecture: views, joins and leaves; created when create is set. */
    private JsonObject attendance(JsonObject lecture, JsonElement studentPk, boolean create) {
        for (JsonElement row : db.getAsJsonArray("lecture_attendance")) {
            JsonObject mark = row.getAsJsonObject();
            if (mark.get("lecture_pk").equals(lecture.get("pk")) && mark.get("student_pk").equals(studentPk)) {
                return mark;
            }
        }
        if (!create) {
            return null;
        }
        JsonObject mark = new JsonObject();
        mark.add("lecture_pk", lecture.get("pk"));
        mark.add("student_pk", studentPk);
        db.getAsJsonArray("lecture_attendance").add(mark);
        return mark;
    }

    /** The student record of a student user, who must be in one of the lecture's sections. */
    private JsonObject studentOf(JsonObject user, JsonObject lecture) {
        JsonObject student = server.student(user);
        if (!lecture.getAsJsonArray("sections").contains(student.get("section_pk"))) {
            throw new SchoolServer.Refusal(0, "This lecture is not for your class");
        }
        return student;
    }

    private static String now() {
        return LocalDateTime.now().format(STORED);
    }

    /** A lecture to read; a student's first opening counts as their view of it. */
    private JsonElement view(SchoolServer.Request r) {
        JsonObject user = r.user();
        JsonObject lecture = lecture(r);
        int type = type(lecture);
        if (isStudent(user)) {
            JsonObject mark = attendance(lecture, studentOf(user, lecture).get("pk"), true);
            if (!mark.has("viewed_on")) {
                mark.addProperty("viewed_on", now());
            }
        }
        boolean teacher = !isStudent(user) && lecture.get("staff_pk").equals(user.get("pk"));
        boolean live = lecture.get("is_live").getAsBoolean();
        JsonObject detail = new JsonObject();
        detail.add("title", lecture.get("title"));
        detail.add("description", lecture.get("description"));
        detail.addProperty("lecture_date", start(lecture).format(DAY));
        detail.addProperty("start_time", start(lecture).format(TIME));
        detail.addProperty("duration", lecture.get("duration").getAsString() + " min");
        detail.addProperty("subject", name("subjects", lecture.get("subject_pk")));
        detail.addProperty("chapter_name", name("chapters", lecture.get("chapter_pk")));
        detail.addProperty("teacher_name", name("staff", lecture.get("staff_pk")));
        detail.addProperty("type_id", type);
        detail.addProperty("type_name", TYPE_NAMES[type]);
        detail.addProperty("option_Id", !live ? 0 : type == ONGOING ? 2 : teacher && type != PAST ? 1 : 0);
        detail.addProperty("is_live", live);
        detail.addProperty("is_passed", type == PAST);
        detail.add("sections", sectionsOf(lecture));
        JsonArray resources = new JsonArray();
        for (JsonElement element : lecture.getAsJsonArray("resources")) {
            JsonObject resource = element.getAsJsonObject().deepCopy();
            if (resource.has("attachment")) {
                resource.addProperty("attachment", resource.get("attachment").toString());
            }
            resources.add(resource);
        }
        detail.add("resources", resources);
        return detail;
    }

    /** The lecture's students by class, a page at a time, with the counts over all of them. */
    private JsonElement report(SchoolServer.Request r) {
        staff(r);
        JsonObject lecture = lecture(r);
        JsonArray sections = lecture.getAsJsonArray("sections");
        List<JsonObject> students = new ArrayList<>();
        for (JsonElement row : db.getAsJsonArray("students")) {
            if (sections.contains(row.getAsJsonObject().get("section_pk"))) {
                students.add(row.getAsJsonObject());
            }
        }
        students.sort(Comparator.<JsonObject>comparingInt(s -> indexOf(sections, s.get("section_pk")))
                .thenComparing(s -> s.get("name").getAsString()));
        int viewed = 0, joined = 0;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject student : students) {
            JsonObject mark = attendance(lecture, student.get("pk"), false);
            JsonObject row = new JsonObject();
            row.add("name", student.get("name"));
            row.add("father_name", student.get("father_name"));
            row.addProperty("class_name", SchoolServer.className(db, student));
            JsonObject contacts = new JsonObject();
            for (String key : new String[]{"mobile", "father_phone", "mother_phone"}) {
                if (student.has(key)) {
                    contacts.add(key, student.get(key));
                }
            }
            row.add("contacts", contacts);
            row.addProperty("new_student", student.has("new_student") && student.get("new_student").getAsBoolean());
            row.addProperty("struck_off", student.has("struck_off") && student.get("struck_off").getAsBoolean());
            if (mark != null && mark.has("viewed_on")) {
                viewed++;
                row.addProperty("viewed_on", time(mark.get("viewed_on")).format(DAY_TIME));
            }
            if (mark != null && mark.has("joined_on")) {
                joined++;
                LocalDateTime in = time(mark.get("joined_on"));
                row.addProperty("joined_on", in.format(DAY_TIME));
                if (mark.has("left_on")) {
                    row.addProperty("joinDuration", Duration.between(in, time(mark.get("left_on"))).toMinutes() + " min");
                }
            }
            rows.add(row);
        }
        JsonArray page = new JsonArray();
        r.page(rows, "page_size").forEach(page::add);
        JsonObject report = new JsonObject();
        report.addProperty("total_students", students.size());
        report.addProperty("total_viewed", viewed);
        report.addProperty("total_joined", joined);
        report.addProperty("lecture_date", start(lecture).format(DAY));
        report.add("is_live", lecture.get("is_live"));
        report.add("students", page);
        return report;
    }

    private static int indexOf(JsonArray array, JsonElement value) {
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i).equals(value)) {
                return i;
            }
        }
        return -1;
    }

    /** What the app needs to run the lecture's meeting for this user. */
    private JsonObject liveDetails(JsonObject lecture, JsonObject user) {
        JsonObject live = new JsonObject();
        String tool = lecture.get("tool").getAsString();
        live.addProperty("platform", tool);
        live.add("link", lecture.get("link"));
        live.add("meeting_id", lecture.get("meeting_id"));
        live.add("password", lecture.get("password"));
        live.add("display_name", user.get("name"));
        JsonObject keys = db.getAsJsonObject("live_stream").getAsJsonObject(tool);
        if (keys != null) {
            live.add("app_key", keys.get("app_key"));
            live.add("app_secret", keys.get("app_secret"));
        }
        return live;
    }

    /** The teacher starts a live lecture that is not over; it is ongoing from now for its duration. */
    private JsonElement startLecture(SchoolServer.Request r) {
        JsonObject lecture = ownLecture(r);
        if (!lecture.get("is_live").getAsBoolean() || type(lecture) == PAST) {
            throw new SchoolServer.Refusal(0, "This lecture can't be started");
        }
        if (type(lecture) != ONGOING) {
            lecture.addProperty("started_on", now());
        }
        return liveDetails(lecture, r.user());
    }

    /** Joining an ongoing lecture; a student's first join is recorded. */
    private JsonElement join(SchoolServer.Request r) {
        JsonObject user = r.user();
        JsonObject lecture = lecture(r);
        if (type(lecture) != ONGOING) {
            throw new SchoolServer.Refusal(0, "The lecture is not live now");
        }
        if (isStudent(user)) {
            JsonObject mark = attendance(lecture, studentOf(user, lecture).get("pk"), true);
            if (!mark.has("joined_on")) {
                mark.addProperty("joined_on", now());
            }
        }
        return liveDetails(lecture, user);
    }

    private JsonElement leave(SchoolServer.Request r) {
        JsonObject user = r.user();
        JsonObject lecture = lecture(r);
        if (isStudent(user)) {
            JsonObject mark = attendance(lecture, studentOf(user, lecture).get("pk"), false);
            if (mark != null && mark.has("joined_on")) {
                mark.addProperty("left_on", now());
            }
        }
        return SchoolServer.message("Left the lecture");
    }

    /** The student's lectures, ongoing first, then waiting, upcoming and past; of one date if given. */
    private JsonElement studentLectures(SchoolServer.Request r) {
        JsonObject user = r.user();
        JsonObject student = server.student(user);
        String date = r.param("date");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement row : db.getAsJsonArray("online_lectures")) {
            JsonObject lecture = row.getAsJsonObject();
            if (lecture.getAsJsonArray("sections").contains(student.get("section_pk"))
                    && (date == null || start(lecture).toLocalDate().toString().equals(date))) {
                mine.add(lecture);
            }
        }
        mine.sort(Comparator.<JsonObject>comparingInt(this::type).thenComparing(this::start));
        JsonArray lectures = new JsonArray();
        for (JsonObject lecture : mine) {
            JsonObject mark = attendance(lecture, student.get("pk"), false);
            JsonObject row = new JsonObject();
            row.add("pk", lecture.get("pk"));
            row.add("name", lecture.get("title"));
            row.addProperty("subject", name("subjects", lecture.get("subject_pk")));
            row.addProperty("teacher", name("staff", lecture.get("staff_pk")));
            if (mark != null && mark.has("joined_on")) {
                row.addProperty("joined_on", time(mark.get("joined_on")).format(DAY_TIME));
            }
            row.addProperty("start_date_time", start(lecture).format(DAY_TIME));
            row.addProperty("type_id", type(lecture));
            row.addProperty("type_name", TYPE_NAMES[type(lecture)]);
            row.add("is_live", lecture.get("is_live"));
            lectures.add(row);
        }
        JsonArray page = new JsonArray();
        r.page(lectures.asList(), "page_size").forEach(page::add);
        JsonObject answer = new JsonObject();
        answer.add("lectures", page);
        return answer;
    }

    /** Notifies the students of the lecture's classes that it is coming. */
    private JsonElement reminder(SchoolServer.Request r) {
        JsonObject lecture = ownLecture(r);
        if (type(lecture) == PAST) {
            throw new SchoolServer.Refusal(0, "The lecture is over");
        }
        for (JsonElement row : db.getAsJsonArray("users")) {
            JsonObject user = row.getAsJsonObject();
            if (isStudent(user) && lecture.getAsJsonArray("sections").contains(server.student(user).get("section_pk"))) {
                SchoolServer.notify(db, user, "Lecture Reminder", "Lecture reminder", lecture.get("title").getAsString() + " on "
                        + start(lecture).format(DAY) + " at " + start(lecture).format(TIME),
                        "{\"lecture_pk\": " + lecture.get("pk") + "}");
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        return answer;
    }

    /** The student's lectures that are over, in the dates given, joined and missed by subject. */
    private JsonElement summary(SchoolServer.Request r) {
        JsonObject student = server.student(r.user());
        LocalDate from = LocalDate.parse(r.required("start_date"));
        LocalDate to = LocalDate.parse(r.required("end_date"));
        Map<String, int[]> bySubject = new LinkedHashMap<>();
        int total = 0, joined = 0;
        for (JsonElement row : db.getAsJsonArray("online_lectures")) {
            JsonObject lecture = row.getAsJsonObject();
            LocalDate day = start(lecture).toLocalDate();
            if (lecture.getAsJsonArray("sections").contains(student.get("section_pk")) && type(lecture) == PAST
                    && !day.isBefore(from) && !day.isAfter(to)) {
                JsonObject mark = attendance(lecture, student.get("pk"), false);
                boolean present = mark != null && mark.has("joined_on");
                int[] counts = bySubject.computeIfAbsent(name("subjects", lecture.get("subject_pk")), k -> new int[2]);
                counts[0]++;
                counts[1] += present ? 1 : 0;
                total++;
                joined += present ? 1 : 0;
            }
        }
        JsonArray subjects = new JsonArray();
        bySubject.forEach((name, counts) -> {
            JsonObject subject = new JsonObject();
            subject.addProperty("name", name);
            subject.addProperty("total_lectures", counts[0]);
            subject.addProperty("joined", counts[1]);
            subject.addProperty("missed", counts[0] - counts[1]);
            subjects.add(subject);
        });
        JsonObject summary = new JsonObject();
        summary.addProperty("total_lectures", total);
        summary.addProperty("total_joined", joined);
        summary.addProperty("total_missed", total - joined);
        summary.add("subjects", subjects);
        return summary;
    }

    /**
     * The tests of the student's class: 0 open today, 1 upcoming, 2 over or submitted; "resume"
     * when the student's attempt is begun and not submitted.
     */
    private JsonElement tests(SchoolServer.Request r) {
        JsonObject student = server.student(r.user());
        int listType = Integer.parseInt(r.required("list_type"));
        LocalDate today = LocalDate.now();
        DateTimeFormatter day = DateTimeFormatter.ofPattern("d MMM", Locale.ENGLISH);
        JsonArray tests = new JsonArray();
        for (JsonElement row : db.getAsJsonArray("online_tests")) {
            JsonObject test = row.getAsJsonObject();
            LocalDate start = StaffDashboardData.date(test.get("start_date"), today);
            LocalDate end = StaffDashboardData.date(test.get("end_date"), today);
            JsonObject attempt = attemptOf(test, student);
            boolean submitted = attempt != null && attempt.get("submitted").getAsBoolean();
            int type = today.isBefore(start) ? 1 : today.isAfter(end) || submitted ? 2 : 0;
            if (type == listType && test.getAsJsonArray("standards").contains(student.get("standard_pk"))) {
                JsonObject item = new JsonObject();
                item.add("pk", test.get("pk"));
                item.add("name", test.get("name"));
                item.addProperty("start_date", start.format(day));
                item.addProperty("end_date", end.format(day));
                item.add("duration", test.get("duration"));
                item.addProperty("resume", attempt != null && !submitted);
                tests.add(item);
            }
        }
        return tests;
    }

    /** The test that the request names, refused when it is not for the student's class. */
    private JsonObject studentTest(SchoolServer.Request r, JsonObject student) {
        JsonObject test = SchoolServer.find(db.getAsJsonArray("online_tests"), "pk", Long.parseLong(r.required("test_pk")));
        if (!test.getAsJsonArray("standards").contains(student.get("standard_pk"))) {
            throw new SchoolServer.Refusal(0, "This test is not for your class");
        }
        return test;
    }

    /** The student's attempt at the test, or null. */
    private JsonObject attemptOf(JsonObject test, JsonObject student) {
        for (JsonElement row : db.getAsJsonArray("online_test_attempts")) {
            JsonObject attempt = row.getAsJsonObject();
            if (attempt.get("test_pk").equals(test.get("pk")) && attempt.get("student_pk").equals(student.get("pk"))) {
                return attempt;
            }
        }
        return null;
    }

    /** The student's open attempt at the test that the request names, begun here; refused once submitted. */
    private JsonObject openAttempt(SchoolServer.Request r) {
        JsonObject student = server.student(r.user());
        JsonObject test = studentTest(r, student);
        JsonObject attempt = attemptOf(test, student);
        if (attempt == null) {
            JsonArray attempts = db.getAsJsonArray("online_test_attempts");
            attempt = new JsonObject();
            attempt.addProperty("pk", SchoolServer.nextPk(attempts));
            attempt.add("test_pk", test.get("pk"));
            attempt.add("student_pk", student.get("pk"));
            attempt.add("answers", new JsonObject());
            attempt.addProperty("submitted", false);
            attempts.add(attempt);
        } else if (attempt.get("submitted").getAsBoolean()) {
            throw new SchoolServer.Refusal(0, "This test is already submitted");
        }
        return attempt;
    }

    /** The test's questions, each with the answer that the student's attempt holds (or null). */
    private JsonElement testQuestions(SchoolServer.Request r) {
        JsonObject attempt = openAttempt(r);
        JsonArray questions = new JsonArray();
        for (JsonElement row : SchoolServer.find(db.getAsJsonArray("online_tests"), "pk", attempt.get("test_pk").getAsLong())
                .getAsJsonArray("questions")) {
            JsonObject question = row.getAsJsonObject().deepCopy();
            question.add("answer", attempt.getAsJsonObject("answers").get(question.get("pk").getAsString()));
            questions.add(question);
        }
        return questions;
    }

    /** Keeps the answers given (question pk to option) in the attempt; submit ends the attempt. */
    private JsonElement saveTestAnswers(SchoolServer.Request r) {
        JsonObject attempt = openAttempt(r);
        JsonParser.parseString(r.required("answers")).getAsJsonObject().entrySet()
                .forEach(answer -> attempt.getAsJsonObject("answers").add(answer.getKey(), answer.getValue()));
        boolean submit = Boolean.parseBoolean(r.param("submit"));
        attempt.addProperty("submitted", submit);
        return SchoolServer.message(submit ? "Test submitted" : "Answers saved");
    }

    private JsonElement testInstructions(SchoolServer.Request r) {
        JsonObject test = studentTest(r, server.student(r.user()));
        JsonObject instructions = new JsonObject();
        for (String key : new String[]{"name", "duration", "max_marks", "instructions", "subjects"}) {
            instructions.add(key, test.get(key));
        }
        return instructions;
    }
}
