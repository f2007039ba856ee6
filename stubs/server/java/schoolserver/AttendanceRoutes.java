package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The stand-in school server's attendance paths: a section's students and their marks for a
 * date, the marks sent back (with their SMS and notifications), each section's summary, a
 * student's record, a staff member's own, the absent students, today's staff lists, and leave
 * requests with their decisions.
 * Every count is computed from the stored "attendance" and "staff_attendance" rows.
 */
final class AttendanceRoutes {
    private static final Set<String> STATUSES = Set.of("Present", "Absent", "Leave", "Holiday");
    private static final DateTimeFormatter LEAVE_DATE = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);

    private final JsonObject db;

    private AttendanceRoutes(JsonObject db) {
        this.db = db;
    }

    static void register(SchoolServer server) {
        AttendanceRoutes routes = new AttendanceRoutes(server.db());
        server.bareRoute("rest/institute/class_sections", r -> {
            r.user();
            return SchoolServer.sections(routes.db);
        });
        server.bareRoute("rest/student/list", routes::students);
        server.bareRoute("rest/attendance/section", routes::sectionAttendance);
        server.bareRoute("rest/attendance/section/update", routes::updateSectionAttendance);
        server.bareRoute("rest/attendance/leave_request/update", routes::updateLeaveRequest);
        server.route("rest/attendance/classes", routes::classAttendance);
        server.route("rest/attendance/student", routes::studentAttendance);
        server.route("rest/attendance/my", r -> routes.record("staff_attendance", "staff_pk", staffOnly(r).get("pk").getAsLong()));
        server.route("rest/attendance/leave_requests", routes::leaveRequests);
        server.route("rest/attendance/absent_students", routes::absentStudents);
        server.route("rest/attendance/staff_list", routes::staffList);
    }

    private static String text(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : null;
    }

    private static JsonObject staffOnly(SchoolServer.Request r) {
        return r.staff("Only staff can do this");
    }

    private static LocalDate date(SchoolServer.Request r) {
        return r.param("date") == null ? LocalDate.now() : LocalDate.parse(r.param("date"));
    }

    /** The stored status of a student on a day, or null when unmarked; the latest row counts. */
    private String statusOf(long studentPk, LocalDate day) {
        String status = null;
        for (JsonElement element : db.getAsJsonArray("attendance")) {
            JsonObject row = element.getAsJsonObject();
            if (row.get("student_pk").getAsLong() == studentPk
                    && StaffDashboardData.date(row.get("date")).equals(day)) {
                status = text(row, "status");
            }
        }
        return status;
    }

    private JsonArray students(SchoolServer.Request r) {
        r.user();
        JsonObject section = SchoolServer.section(db, Long.parseLong(r.required("class_section_pk")));
        List<JsonObject> students = SchoolServer.studentsOf(db, section.get("pk").getAsLong());
        students.sort(Comparator.comparing(s -> text(s, "name")));
        JsonArray page = new JsonArray();
        for (JsonObject student : r.page(students, "page_size")) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"pk", "name", "image", "admission_no", "gender", "father_name", "new_admission"}) {
                if (student.has(key)) {
                    row.add(key, student.get(key));
                }
            }
            row.add("class_name", section.get("name"));
            page.add(row);
        }
        return page;
    }

    private JsonObject sectionAttendance(SchoolServer.Request r) {
        staffOnly(r);
        JsonObject section = SchoolServer.section(db, Long.parseLong(r.required("section_pk")));
        LocalDate day = date(r);
        int present = 0, absent = 0, leave = 0, unmarked = 0;
        boolean holiday = false;
        JsonArray attendance = new JsonArray();
        for (JsonObject student : SchoolServer.studentsOf(db, section.get("pk").getAsLong())) {
            String status = statusOf(student.get("pk").getAsLong(), day);
            present += "Present".equals(status) ? 1 : 0;
            absent += "Absent".equals(status) ? 1 : 0;
            leave += "Leave".equals(status) ? 1 : 0;
            unmarked += status == null ? 1 : 0;
            holiday |= "Holiday".equals(status);
            JsonObject row = new JsonObject();
            for (String key : new String[]{"pk", "name", "admission_no", "image"}) {
                if (student.has(key)) {
                    row.add(key, student.get(key));
                }
            }
            row.addProperty("status", status);
            attendance.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("section_pk", section.get("pk"));
        answer.add("class_name", section.get("name"));
        answer.addProperty("date", day.toString());
        answer.addProperty("holiday", holiday);
        answer.addProperty("present_count", String.valueOf(present));
        answer.addProperty("absent_count", String.valueOf(absent));
        answer.addProperty("leave_count", String.valueOf(leave));
        answer.addProperty("unmarked_count", unmarked);
        answer.add("attendance", attendance);
        return answer;
    }

    /**
     * Stores a section's marks for a day (an unmarked student loses their mark), then notifies
     * the students' users (sms_type 1: an SMS to absent and on-leave students; notification_type
     * 1: every marked student, 2: absent and on-leave ones). Refused for a day still to come, a
     * student of another section or an unknown status.
     */
    private JsonObject updateSectionAttendance(SchoolServer.Request r) {
        staffOnly(r);
        JsonObject sent = JsonParser.parseString(r.required("attendance")).getAsJsonObject();
        JsonObject section = SchoolServer.section(db, sent.get("section_pk").getAsLong());
        LocalDate day = LocalDate.parse(sent.get("date").getAsString());
        if (day.isAfter(LocalDate.now())) {
            throw new SchoolServer.Refusal(0, "Attendance can't be taken for a day still to come");
        }
        List<JsonObject> students = SchoolServer.studentsOf(db, section.get("pk").getAsLong());
        JsonArray marks = sent.getAsJsonArray("attendance");
        for (JsonElement element : marks) {
            JsonObject mark = element.getAsJsonObject();
            String status = text(mark, "updated_status");
            if (students.stream().noneMatch(s -> s.get("pk").equals(mark.get("pk")))) {
                throw new SchoolServer.Refusal(0, text(mark, "name") + " is not in " + section.get("name").getAsString());
            }
            if (status != null && !STATUSES.contains(status)) {
                throw new SchoolServer.Refusal(0, "Unknown status " + status);
            }
        }
        JsonArray rows = db.getAsJsonArray("attendance");
        int smsType = sent.has("sms_type") ? sent.get("sms_type").getAsInt() : 0;
        int notificationType = sent.has("notification_type") ? sent.get("notification_type").getAsInt() : 0;
        for (JsonElement element : marks) {
            JsonObject mark = element.getAsJsonObject();
            long studentPk = mark.get("pk").getAsLong();
            for (int i = rows.size() - 1; i >= 0; i--) {
                JsonObject row = rows.get(i).getAsJsonObject();
                if (row.get("student_pk").getAsLong() == studentPk
                        && StaffDashboardData.date(row.get("date")).equals(day)) {
                    rows.remove(i);
                }
            }
            String status = text(mark, "updated_status");
            if (status == null) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("student_pk", studentPk);
            row.addProperty("date", day.toString());
            row.addProperty("status", status);
            rows.add(row);
            boolean away = status.equals("Absent") || status.equals("Leave");
            JsonObject student = SchoolServer.find(db.getAsJsonArray("students"), "pk", studentPk);
            String message = text(student, "name") + " is marked " + status + " on " + day;
            if (smsType == 1 && away && text(student, "mobile") != null) {
                JsonObject sms = new JsonObject();
                sms.add("mobile", student.get("mobile"));
                sms.addProperty("message", message);
                db.getAsJsonArray("sms_outbox").add(sms);
            }
            if (notificationType == 1 || notificationType == 2 && away) {
                notify(studentPk, message);
            }
        }
        return SchoolServer.message("Attendance saved for " + section.get("name").getAsString());
    }

    private void notify(long studentPk, String message) {
        for (JsonElement element : db.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if ("Student".equals(text(user, "role")) && user.get("pk").getAsLong() == studentPk) {
                SchoolServer.notify(db, user, "attendance", "Attendance", message, "{}");
            }
        }
    }

    /** Each section's summary for a day; its availability is the share of its students present. */
    private JsonArray classAttendance(SchoolServer.Request r) {
        staffOnly(r);
        LocalDate day = date(r);
        JsonArray answer = new JsonArray();
        for (JsonElement element : SchoolServer.sections(db)) {
            JsonObject section = element.getAsJsonObject();
            int present = 0, absent = 0, leave = 0, marked = 0;
            boolean holiday = false;
            List<JsonObject> students = SchoolServer.studentsOf(db, section.get("pk").getAsLong());
            for (JsonObject student : students) {
                String status = statusOf(student.get("pk").getAsLong(), day);
                present += "Present".equals(status) ? 1 : 0;
                absent += "Absent".equals(status) ? 1 : 0;
                leave += "Leave".equals(status) ? 1 : 0;
                holiday |= "Holiday".equals(status);
                marked += status != null && !status.equals("Holiday") ? 1 : 0;
            }
            JsonObject summary = new JsonObject();
            summary.add("section_pk", section.get("pk"));
            summary.add("class_name", section.get("name"));
            summary.addProperty("student_count", String.valueOf(students.size()));
            summary.addProperty("present_count", String.valueOf(present));
            summary.addProperty("absent_count", String.valueOf(absent));
            summary.addProperty("leave_count", String.valueOf(leave));
            summary.addProperty("attendance_taken", marked > 0);
            summary.addProperty("holiday", holiday);
            if (marked > 0 && !students.isEmpty()) {
                summary.addProperty("availability_per", present * 100 / students.size() + "%");
            }
            if (section.has("incharge_pk")) {
                summary.add("teacher_name", SchoolServer.find(db.getAsJsonArray("staff"), "pk",
                        section.get("incharge_pk").getAsLong()).get("name"));
            }
            answer.add(summary);
        }
        return answer;
    }

    /** A student's marked days, latest first, with the count of each status. */
    private JsonObject studentAttendance(SchoolServer.Request r) {
        r.user();
        long studentPk = Long.parseLong(r.required("student_pk"));
        SchoolServer.find(db.getAsJsonArray("students"), "pk", studentPk);
        return record("attendance", "student_pk", studentPk);
    }

    /**
     * One person's marked days in a table, latest first, with their in and out times where kept,
     * and the count of each status.
     */
    private JsonObject record(String table, String key, long pk) {
        List<JsonObject> days = new ArrayList<>();
        for (JsonElement element : db.getAsJsonArray(table)) {
            JsonObject row = element.getAsJsonObject();
            if (row.get(key).getAsLong() == pk) {
                JsonObject day = new JsonObject();
                day.addProperty("date", StaffDashboardData.date(row.get("date")).toString());
                for (String field : new String[]{"status", "in_time", "out_time"}) {
                    if (row.has(field)) {
                        day.add(field, row.get(field));
                    }
                }
                days.add(day);
            }
        }
        days.sort(Comparator.comparing((JsonObject d) -> text(d, "date")).reversed());
        JsonObject answer = new JsonObject();
        JsonArray list = new JsonArray();
        days.forEach(list::add);
        for (String status : new String[]{"Present", "Absent", "Leave"}) {
            answer.addProperty(status.toLowerCase() + "_count", days.stream().filter(d -> status.equals(text(d, "status"))).count());
        }
        answer.add("days", list);
        return answer;
    }

    /** The students marked absent on a day, by class and section, with their contact numbers. */
    private JsonArray absentStudents(SchoolServer.Request r) {
        staffOnly(r);
        LocalDate day = date(r);
        List<JsonObject> absent = new ArrayList<>();
        for (JsonElement element : db.getAsJsonArray("students")) {
            JsonObject student = element.getAsJsonObject();
            if ("Absent".equals(statusOf(student.get("pk").getAsLong(), day))) {
                JsonObject section = SchoolServer.section(db, student.get("section_pk").getAsLong());
                JsonObject row = new JsonObject();
                for (String key : new String[]{"pk", "name", "image", "admission_no", "mobile", "father_phone",
                        "mother_phone", "father_name"}) {
                    if (student.has(key)) {
                        row.add(key, student.get(key));
                    }
                }
                row.add("class_name", section.get("class_name"));
                row.add("section_name", section.get("section_name"));
                absent.add(row);
            }
        }
        absent.sort(Comparator.comparing((JsonObject s) -> text(s, "class_name")).thenComparing(s -> text(s, "section_name")));
        JsonArray answer = new JsonArray();
        absent.forEach(answer::add);
        return answer;
    }

    /**
     * Today's staff in one state: "Present", "Absent" or "Leave" as marked, "Not Marked", "Late
     * Coming" (in after the expected time) or "Left Early" (out before it); every staff member
     * without one. The widget's options filter them: a session that does not hold today has no
     * records, and a department keeps its own staff.
     */
    private JsonArray staffList(SchoolServer.Request r) {
        staffOnly(r);
        LocalDate today = LocalDate.now();
        String list = r.param("list");
        JsonObject options = r.param("options") == null ? new JsonObject() : JsonParser.parseString(r.param("options")).getAsJsonObject();
        List<JsonObject> staff = new ArrayList<>();
        if (options.has("session_pk") && !StaffDashboardData.holds(db, options.get("session_pk"), today)) {
            return new JsonArray();
        }
        for (JsonElement element : db.getAsJsonArray("staff")) {
            JsonObject member = element.getAsJsonObject();
            if (options.has("department") && !options.get("department").equals(member.get("department"))) {
                continue;
            }
            JsonObject mark = new JsonObject();
            for (JsonElement row : db.getAsJsonArray("staff_attendance")) {
                if (row.getAsJsonObject().get("staff_pk").equals(member.get("pk"))
                        && StaffDashboardData.isToday(row.getAsJsonObject(), today)) {
                    mark = row.getAsJsonObject();
                }
            }
            String status = text(mark, "status"), in = text(mark, "in_time"), out = text(mark, "out_time");
            boolean listed = list == null || list.isEmpty()
                    || list.equals("Not Marked") && status == null
                    || list.equals(status)
                    || list.equals("Late Coming") && in != null && in.compareTo(text(member, "expected_in_time")) > 0
                    || list.equals("Left Early") && out != null && out.compareTo(text(member, "expected_out_time")) < 0;
            if (listed) {
                JsonObject row = member.deepCopy();
                row.addProperty("status", status);
                staff.add(row);
            }
        }
        staff.sort(Comparator.comparing((JsonObject s) -> text(s, "department")).thenComparing(s -> text(s, "name")));
        JsonArray answer = new JsonArray();
        staff.forEach(answer::add);
        return answer;
    }

    /**
     * The leave requests the signed-in user sees: a student their own, staff those of the sections
     * they are in charge of; each with its student's details and its dates as "05-Mar-2024".
     */
    private JsonArray leaveRequests(SchoolServer.Request r) {
        JsonObject user = r.user();
        boolean staff = "Staff".equals(text(user, "role"));
        JsonArray answer = new JsonArray();
        for (JsonElement element : db.getAsJsonArray("leave_requests")) {
            JsonObject row = element.getAsJsonObject().deepCopy();
            JsonObject student = SchoolServer.find(db.getAsJsonArray("students"), "pk", row.get("student_pk").getAsLong());
            JsonObject section = SchoolServer.section(db, student.get("section_pk").getAsLong());
            if (user.get("pk").equals(staff ? section.get("incharge_pk") : student.get("pk"))) {
                row.add("student_name", student.get("name"));
                row.add("father_name", student.get("father_name"));
                row.add("gender", student.get("gender"));
                row.add("class_name", section.get("name"));
                for (String key : new String[]{"leave_date", "from_date", "to_date"}) {
                    row.addProperty(key, StaffDashboardData.date(row.get(key)).format(LEAVE_DATE));
                }
                answer.add(row);
            }
        }
        return answer;
    }

    /**
     * A decision on a leave request: staff approve, reject (with the reason as remarks) or
     * cancel; a student may only cancel their own. A cancelled request can't change.
     */
    private JsonObject updateLeaveRequest(SchoolServer.Request r) {
        JsonObject user = r.user();
        String status = r.required("status");
        JsonObject request = SchoolServer.find(db.getAsJsonArray("leave_requests"), "pk", Long.parseLong(r.required("leave_request_pk")));
        if (!Set.of("Approved", "Rejected", "Cancelled").contains(status)) {
            throw new SchoolServer.Refusal(0, "Unknown status " + status);
        }
        if ("Cancelled".equals(text(request, "status"))) {
            throw new SchoolServer.Refusal(0, "A cancelled request can't be changed");
        }
        boolean staff = "Staff".equals(text(user, "role"));
        if (!staff && !(status.equals("Cancelled") && user.get("pk").equals(request.get("student_pk")))) {
            throw new SchoolServer.Refusal(0, "You can only cancel your own request");
        }
        request.addProperty("status", status);
        if (status.equals("Rejected")) {
            request.addProperty("remarks", r.param("rejected_reason"));
        }
        JsonObject answer = SchoolServer.message("Leave request " + status);
        answer.addProperty("Success", true);
        return answer;
    }
}
