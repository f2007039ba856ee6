package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * The timetable paths of the stand-in school server. Each section's weekly periods
 * ("timetable_periods": section, day, bell, subject, teacher) at the school's bells
 * ("timetable_bells": label, start, end) answer every timetable; a bell of a day with periods
 * that has none for the section or teacher is a free period.
 */
final class TimetableRoutes {
    private TimetableRoutes() {
    }

    static void register(SchoolServer server) {
        JsonObject db = server.db();
        server.route("rest/staff/my-day-time-table", r -> myDay(db, r));
        server.bareRoute("rest/timetable/class-sections", r -> {
            staff(r);
            return SchoolServer.sections(db);
        });
        server.bareRoute("rest/timetable/section", r -> {
            staff(r);
            long sectionPk = Long.parseLong(r.required("section_pk"));
            SchoolServer.section(db, sectionPk);
            return week(db, p -> p.get("section_pk").getAsLong() == sectionPk);
        });
        server.bareRoute("rest/timetable/mine", r -> {
            JsonObject user = r.user();
            String role = user.get("role").getAsString();
            if ("Staff".equals(role)) {
                return week(db, p -> p.get("staff_pk").getAsLong() == user.get("pk").getAsLong());
            }
            if ("Student".equals(role)) {
                long sectionPk = server.student(user).get("section_pk").getAsLong();
                return week(db, p -> p.get("section_pk").getAsLong() == sectionPk);
            }
            throw new SchoolServer.Refusal(0, "Only staff and students have a time table");
        });
        server.bareRoute("rest/timetable/teaching-staff", r -> {
            staff(r);
            JsonArray teachers = new JsonArray();
            for (JsonElement element : db.getAsJsonArray("staff")) {
                JsonObject staff = element.getAsJsonObject();
                if (staff.get("teaching").getAsBoolean()) {
                    JsonObject teacher = new JsonObject();
                    teacher.add("pk", staff.get("pk"));
                    teacher.add("name", staff.get("name"));
                    teacher.add("title", staff.get("designation"));
                    teachers.add(teacher);
                }
            }
            return teachers;
        });
        server.bareRoute("rest/timetable/staff", r -> {
            staff(r);
            long staffPk = Long.parseLong(r.required("staff_pk"));
            SchoolServer.find(db.getAsJsonArray("staff"), "pk", staffPk);
            return week(db, p -> p.get("staff_pk").getAsLong() == staffPk);
        });
    }

    private static JsonObject staff(SchoolServer.Request r) {
        return r.staff("Only staff have this");
    }

    /** The signed-in teacher's periods on the date: {"timetable": [...]}, empty on a day without any. */
    private static JsonElement myDay(JsonObject db, SchoolServer.Request r) {
        long staffPk = staff(r).get("pk").getAsLong();
        LocalDate date;
        try {
            date = LocalDate.parse(r.required("date"));
        } catch (DateTimeParseException e) {
            throw new SchoolServer.Refusal(0, "date is invalid");
        }
        JsonArray timetable = new JsonArray();
        for (JsonObject slot : day(db, date.getDayOfWeek(), p -> p.get("staff_pk").getAsLong() == staffPk)) {
            JsonObject period = new JsonObject();
            period.add("label", slot.get("bell"));
            period.add("schedule_start", slot.get("start"));
            period.add("schedule_end", slot.get("end"));
            period.add("subject_name", slot.get("subject"));
            period.add("class_name", slot.get("class_name"));
            timetable.add(period);
        }
        JsonObject answer = new JsonObject();
        answer.add("timetable", timetable);
        return answer;
    }

    /** The days of the week that have periods: [{"day": "Monday", "periods": [...]}, ...]. */
    private static JsonArray week(JsonObject db, Predicate<JsonObject> of) {
        JsonArray week = new JsonArray();
        for (DayOfWeek dayOfWeek : DayOfWeek.values()) {
            JsonArray periods = new JsonArray();
            for (JsonObject slot : day(db, dayOfWeek, of)) {
                JsonObject period = new JsonObject();
                period.add("start_time", slot.get("start"));
                period.add("subject", slot.get("subject"));
                period.add("teacher", slot.get("teacher"));
                period.add("class_name", slot.get("class_name"));
                periods.add(period);
            }
            if (periods.size() > 0) {
                JsonObject day = new JsonObject();
                day.addProperty("day", dayName(dayOfWeek));
                day.add("periods", periods);
                week.add(day);
            }
        }
        return week;
    }

    /**
     * The day's slots, one a bell (bell, start, end, subject, teacher, class_name), when the day
     * has a matching period; none otherwise. A bell without one is "Free".
     */
    private static List<JsonObject> day(JsonObject db, DayOfWeek dayOfWeek, Predicate<JsonObject> of) {
        List<JsonObject> slots = new ArrayList<>();
        boolean any = false;
        for (JsonElement element : db.getAsJsonArray("timetable_bells")) {
            JsonObject bell = element.getAsJsonObject();
            JsonObject slot = new JsonObject();
            slot.add("bell", bell.get("label"));
            slot.add("start", bell.get("start"));
            slot.add("end", bell.get("end"));
            slot.addProperty("subject", "Free");
            for (JsonElement p : db.getAsJsonArray("timetable_periods")) {
                JsonObject period = p.getAsJsonObject();
                if (period.get("day").getAsString().equals(dayName(dayOfWeek))
                        && period.get("bell").equals(bell.get("label")) && of.test(period)) {
                    slot.add("subject", SchoolServer.find(db.getAsJsonArray("subjects"), "pk", period.get("subject_pk").getAsLong()).get("name"));
                    slot.add("teacher", SchoolServer.find(db.getAsJsonArray("staff"), "pk", period.get("staff_pk").getAsLong()).get("name"));
                    slot.add("class_name", SchoolServer.section(db, period.get("section_pk").getAsLong()).get("name"));
                    any = true;
                }
            }
            slots.add(slot);
        }
        return any ? slots : new ArrayList<>();
    }

    private static String dayName(DayOfWeek dayOfWeek) {
        return dayOfWeek.getDisplayName(TextStyle.FULL, Locale.ENGLISH);
    }
}
