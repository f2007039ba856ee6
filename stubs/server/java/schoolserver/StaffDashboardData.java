package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.MonthDay;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The staff dashboard answer of the stand-in school server: the widget list and each widget's
 * figures, computed from the school's data.
 */
final class StaffDashboardData {

    /**
     * Dates in the seed are ISO dates or "today", optionally shifted by days or years: "today-3d"
     * is three days ago, "today-12y" twelve years ago (a birth date whose birthday is today). They
     * resolve against the server's current date, so rows meant for today stay on today.
     */
    private static final Pattern RELATIVE_DATE = Pattern.compile("today(?:([+-]\\d+)([dy]))?");

    private StaffDashboardData() {
    }

    static JsonObject compute(JsonObject db, JsonObject user) {
        LocalDate today = LocalDate.now();
        JsonObject data = new JsonObject();
        data.add("my_attendance", myAttendance(db, user, today));
        data.add("student_strength", studentStrength(db));
        data.add("today_fee_collection", todayFeeCollection(db, user.get("session_pk"), today));
        JsonArray dues = FeeRoutes.dues(db);
        data.add("fee_due", feeDue(dues));
        data.add("class_fee_summary", classFeeSummary(db, dues));
        data.add("absent_students", absentStudents(db, today));
        data.add("student_birthdays", birthdays(db.getAsJsonArray("students"), "image", today));
        data.add("staff_birthdays", birthdays(db.getAsJsonArray("staff"), "photo", today));
        data.add("staff_attendance", staffAttendance(db, today, holds(db, user.get("session_pk"), today)));
        data.add("staff_on_leave", staffOnLeave(db, today));
        data.add("income", accountTotals(db, "Income", today));
        data.add("expenses", accountTotals(db, "Expense", today));
        data.add("receipts", accountTotals(db, "Receipt", today));
        data.add("payments", accountTotals(db, "Payment", today));
        data.add("liquidity", liquidity(db));

        JsonObject meta = new JsonObject();
        meta.add("widgets", widgetList(db, user));
        JsonObject widgets = new JsonObject();
        widgets.add("meta", meta);
        widgets.add("data", data);
        JsonObject answer = new JsonObject();
        answer.add("widgets", widgets);
        return answer;
    }

    /**
     * The seed's widgets, in the order shown; the cards that open a screen (those with options)
     * pass the user's session on to it, and the institute card shows the branch's affiliation.
     */
    private static JsonArray widgetList(JsonObject db, JsonObject user) {
        JsonArray list = db.getAsJsonArray("staff_dashboard_widgets").deepCopy();
        for (JsonElement item : list) {
            if (item.getAsJsonObject().has("options")) {
                item.getAsJsonObject().getAsJsonObject("options").add("session_pk", user.get("session_pk"));
            }
        }
        return list;
    }

    /** The date a row's value names, counted from today where it is relative. */
    static LocalDate date(JsonElement value) {
        return date(value, LocalDate.now());
    }

    static LocalDate date(JsonElement value, LocalDate today) {
        Matcher relative = RELATIVE_DATE.matcher(value.getAsString());
        if (!relative.matches()) {
            return LocalDate.parse(value.getAsString());
        }
        if (relative.group(1) == null) {
            return today;
        }
        int shift = Integer.parseInt(relative.group(1));
        return relative.group(2).equals("d") ? today.plusDays(shift) : today.plusYears(shift);
    }

    static boolean isToday(JsonObject row, LocalDate today) {
        return date(row.get("date"), today).equals(today);
    }

    /** Whether the session runs on the day. */
    static boolean holds(JsonObject db, JsonElement sessionPk, LocalDate day) {
        JsonObject session = SchoolServer.find(db.getAsJsonArray("sessions"), "pk", sessionPk.getAsLong());
        return !day.isBefore(date(session.get("start_date"))) && !day.isAfter(date(session.get("end_date")));
    }

    private static BigDecimal sum(JsonArray rows, Predicate<JsonObject> which) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement row : rows) {
            if (which.test(row.getAsJsonObject())) {
                total = total.add(row.getAsJsonObject().get("amount").getAsBigDecimal());
            }
        }
        return total;
    }

    private static String text(JsonObject row, String key) {
        return row.has(key) ? row.get(key).getAsString() : null;
    }

    /** The signed-in staff member's record of today, with the times the staff row expects. */
    static JsonObject myAttendance(JsonObject db, JsonObject user, LocalDate today) {
        JsonObject staff = SchoolServer.find(db.getAsJsonArray("staff"), "pk", user.get("pk").getAsLong());
        JsonObject mine = new JsonObject();
        for (JsonElement element : db.getAsJsonArray("staff_attendance")) {
            JsonObject row = element.getAsJsonObject();
            if (row.get("staff_pk").getAsLong() == staff.get("pk").getAsLong() && isToday(row, today)) {
                for (String key : new String[]{"status", "in_time", "out_time", "note"}) {
                    if (row.has(key)) {
                        mine.add(key, row.get(key));
                    }
                }
            }
        }
        mine.add("expected_in_time", staff.get("expected_in_time"));
        mine.add("expected_out_time", staff.get("expected_out_time"));
        return mine;
    }

    private static JsonObject studentStrength(JsonObject db) {
        int male = 0, female = 0, transgender = 0;
        JsonArray students = db.getAsJsonArray("students");
        for (JsonElement student : students) {
            String gender = student.getAsJsonObject().get("gender").getAsString();
            male += gender.equals("Male") ? 1 : 0;
            female += gender.equals("Female") ? 1 : 0;
            transgender += gender.equals("Transgender") ? 1 : 0;
        }
        JsonObject strength = new JsonObject();
        strength.addProperty("total", students.size());
        strength.addProperty("male_count", male);
        strength.addProperty("female_count", female);
        strength.addProperty("transgender_count", transgender);
        return strength;
    }

    /** The session's fee receipts of today by mode: "Cash", "Bank", and any other mode (a cheque, say) as other. */
    private static JsonObject todayFeeCollection(JsonObject db, JsonElement sessionPk, LocalDate day) {
        JsonArray receipts = db.getAsJsonArray("fee_receipts");
        Predicate<JsonObject> today = r -> isToday(r, day) && r.get("session_pk").equals(sessionPk);
        JsonObject collection = new JsonObject();
        collection.addProperty("total_collection", sum(receipts, today));
        collection.addProperty("cash_collection", sum(receipts, r -> today.test(r) && text(r, "mode").equals("Cash")));
        collection.addProperty("bank_collection", sum(receipts, r -> today.test(r) && text(r, "mode").equals("Bank")));
        collection.addProperty("other_collection",
                sum(receipts, r -> today.test(r) && !text(r, "mode").matches("Cash|Bank")));
        return collection;
    }

    /** Unpaid fees: those of students still due and those struck off (written off). */
    private static JsonObject feeDue(JsonArray dues) {
        JsonObject due = new JsonObject();
        due.addProperty("total_amount", sum(dues, d -> true));
        due.addProperty("active_amount", sum(dues, d -> !d.get("struck_off").getAsBoolean()));
        due.addProperty("struck_off_amount", sum(dues, d -> d.get("struck_off").getAsBoolean()));
        return due;
    }

    /** All classes together: the fee charged is what has been paid plus what is still due. */
    private static JsonObject classFeeSummary(JsonObject db, JsonArray dues) {
        BigDecimal paid = sum(db.getAsJsonArray("fee_receipts"), r -> true);
        BigDecimal pending = sum(dues, d -> !d.get("struck_off").getAsBoolean());
        JsonObject summary = new JsonObject();
        summary.addProperty("count", db.getAsJsonArray("students").size());
        summary.addProperty("total", paid.add(pending));
        summary.addProperty("paid", paid);
        summary.addProperty("pending", pending);
        return summary;
    }

    private static JsonObject absentStudents(JsonObject db, LocalDate today) {
        JsonArray students = new JsonArray();
        for (JsonElement element : db.getAsJsonArray("attendance")) {
            JsonObject row = element.getAsJsonObject();
            if (isToday(row, today) && row.get("status").getAsString().equals("Absent")) {
                JsonObject student = SchoolServer.find(db.getAsJsonArray("students"), "pk", row.get("student_pk").getAsLong());
                JsonObject absent = new JsonObject();
                absent.add("pk", student.get("pk"));
                absent.add("name", student.get("name"));
                students.add(absent);
            }
        }
        JsonObject report = new JsonObject();
        report.addProperty("last_days", 1);
        report.addProperty("total_count", students.size());
        report.add("students", students);
        return report;
    }

    /** The people whose date of birth falls on today's month and day; photoKey names their photo. */
    private static JsonArray birthdays(JsonArray people, String photoKey, LocalDate today) {
        JsonArray birthdays = new JsonArray();
        for (JsonElement element : people) {
            JsonObject person = element.getAsJsonObject();
            if (person.has("dob") && MonthDay.from(date(person.get("dob"), today)).equals(MonthDay.from(today))) {
                JsonObject birthday = new JsonObject();
                birthday.add("pk", person.get("pk"));
                birthday.add("name", person.get("name"));
                if (person.has("photo")) {
                    birthday.add(photoKey, person.get("photo"));
                }
                birthdays.add(birthday);
            }
        }
        return birthdays;
    }

    /**
     * Today's staff records by status; staff with no record are not marked. Late coming is an in
     * time after the staff row's expected one, left early an out time before it (times are HH:mm).
     * A session that does not run today has no staff and no records, as the lists it opens.
     */
    private static JsonObject staffAttendance(JsonObject db, LocalDate today, boolean inSession) {
        int present = 0, absent = 0, leave = 0, marked = 0, late = 0, leftEarly = 0;
        JsonArray staff = inSession ? db.getAsJsonArray("staff") : new JsonArray();
        for (JsonElement element : db.getAsJsonArray("staff_attendance")) {
            JsonObject row = element.getAsJsonObject();
            if (!inSession || !isToday(row, today)) {
                continue;
            }
            JsonObject member = SchoolServer.find(staff, "pk", row.get("staff_pk").getAsLong());
            String status = row.get("status").getAsString();
            marked++;
            present += status.equals("Present") ? 1 : 0;
            absent += status.equals("Absent") ? 1 : 0;
            leave += status.equals("Leave") ? 1 : 0;
            String in = text(row, "in_time"), out = text(row, "out_time");
            late += in != null && in.compareTo(text(member, "expected_in_time")) > 0 ? 1 : 0;
            leftEarly += out != null && out.compareTo(text(member, "expected_out_time")) < 0 ? 1 : 0;
        }
        JsonObject counts = new JsonObject();
        counts.addProperty("total_count", staff.size());
        counts.addProperty("present_count", present);
        counts.addProperty("absent_count", absent);
        counts.addProperty("leave_count", leave);
        counts.addProperty("not_marked", staff.size() - marked);
        counts.addProperty("late_coming_count", late);
        counts.addProperty("leave_early_count", leftEarly);
        return counts;
    }

    private static JsonArray staffOnLeave(JsonObject db, LocalDate today) {
        JsonArray onLeave = new JsonArray();
        for (JsonElement element : db.getAsJsonArray("staff_attendance")) {
            JsonObject row = element.getAsJsonObject();
            if (isToday(row, today) && row.get("status").getAsString().equals("Leave")) {
                JsonObject member = SchoolServer.find(db.getAsJsonArray("staff"), "pk", row.get("staff_pk").getAsLong());
                JsonObject staff = new JsonObject();
                staff.add("pk", member.get("pk"));
                staff.add("name", member.get("name"));
                if (member.has("photo")) {
                    staff.add("photo", member.get("photo"));
                }
                onLeave.add(staff);
            }
        }
        return onLeave;
    }

    /** The account transactions of one type (Income, Expense, Receipt or Payment): today's and all. */
    private static JsonObject accountTotals(JsonObject db, String type, LocalDate today) {
        JsonArray transactions = db.getAsJsonArray("account_transactions");
        JsonObject totals = new JsonObject();
        totals.addProperty("today", sum(transactions, t -> text(t, "type").equals(type) && isToday(t, today)));
        totals.addProperty("all", sum(transactions, t -> text(t, "type").equals(type)));
        return totals;
    }

    /** Cash and bank in hand: the receipts less the payments made in each mode. */
    private static JsonObject liquidity(JsonObject db) {
        JsonArray transactions = db.getAsJsonArray("account_transactions");
        JsonObject liquidity = new JsonObject();
        for (String mode : new String[]{"Cash", "Bank"}) {
            BigDecimal in = sum(transactions, t -> text(t, "type").equals("Receipt") && mode.equals(text(t, "mode")));
            BigDecimal out = sum(transactions, t -> text(t, "type").equals("Payment") && mode.equals(text(t, "mode")));
            liquidity.addProperty(mode.toLowerCase() + "_total", in.subtract(out));
        }
        return liquidity;
    }
}
