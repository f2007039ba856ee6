package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The exam paths of the stand-in school server. Staff pick a class section, term, exam and
 * subject and enter the section's marks; a student reads report cards (their files are held in
 * the seed), assessment results, class tests and exam results. Totals, percentages, grades and
 * ranks are computed from the marks held.
 */
final class ExamRoutes {

    private ExamRoutes() {
    }

    static void register(SchoolServer server) {
        JsonObject db = server.db();
        server.route("rest/examination/classes", r -> {
            staff(r);
            return SchoolServer.sections(db);
        });
        server.route("rest/examination/terms", r -> {
            long standardPk = standardOf(db, r);
            JsonArray terms = new JsonArray();
            rowsFor(db.getAsJsonArray("terms"), standardPk).forEach(terms::add);
            return terms;
        });
        server.route("rest/examination/exams", r -> {
            long standardPk = standardOf(db, r);
            long termPk = Long.parseLong(r.required("term_pk"));
            JsonArray exams = new JsonArray();
            for (JsonObject exam : rowsFor(db.getAsJsonArray("exam_schedules"), standardPk)) {
                if (exam.get("term_pk").getAsLong() == termPk) {
                    exams.add(exam);
                }
            }
            return exams;
        });
        server.route("rest/examination/exam_subjects", r -> examSubjects(db, r));
        server.route("rest/examination/marks", r -> marks(db, r));
        server.route("rest/examination/save_marks", r -> saveMarks(db, r));
        server.route("rest/examination/report_cards", r -> reportCards(server, r));
        server.rawRoute("rest/examination/report_card_file", r -> {
            JsonObject card = SchoolServer.find(db.getAsJsonArray("report_cards"), "pk", Long.parseLong(r.required("pk")));
            if (!card.get("student_pk").equals(server.student(r.user()).get("pk"))) {
                throw new SchoolServer.Refusal(0, "Not your report card");
            }
            return card.get("file").getAsString().getBytes(StandardCharsets.ISO_8859_1);
        });
        server.route("rest/examination/assessment_result", r -> assessmentResult(db, server.student(r.user()),
                Long.parseLong(r.required("assessment_pk"))));
        server.route("rest/examination/class_tests", r -> {
            JsonObject student = server.student(r.user());
            List<JsonObject> tests = new ArrayList<>();
            for (JsonElement test : db.getAsJsonArray("class_tests")) {
                if (test.getAsJsonObject().get("section_pk").equals(student.get("section_pk"))) {
                    tests.add(test.getAsJsonObject());
                }
            }
            // newest first, so that the tests of a month stay together under its header
            tests.sort((a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
            JsonArray answer = new JsonArray();
            tests.forEach(test -> answer.add(classTest(db, test, student)));
            return answer;
        });
        server.route("rest/examination/class_test", r -> {
            JsonObject student = server.student(r.user());
            long testPk = Long.parseLong(r.required("test_pk"));
            for (JsonElement test : db.getAsJsonArray("class_tests")) {
                JsonObject row = test.getAsJsonObject();
                if (row.get("pk").getAsLong() == testPk && row.get("section_pk").equals(student.get("section_pk"))) {
                    return classTest(db, row, student);
                }
            }
            // no such test of the student's section: no data
            return JsonNull.INSTANCE;
        });
        server.route("rest/examination/results", r -> results(db, server.student(r.user())));
    }

    private static void staff(SchoolServer.Request r) {
        r.staff("Only staff enter marks");
    }

    /** The class section that a staff request names. */
    private static long section(SchoolServer.Request r) {
        staff(r);
        return Long.parseLong(r.required("section_pk"));
    }

    /** The class of the section that the request names. */
    private static long standardOf(JsonObject db, SchoolServer.Request r) {
        return SchoolServer.section(db, section(r)).get("standard_pk").getAsLong();
    }

    /** The rows whose "standards" hold the class. */
    private static List<JsonObject> rowsFor(JsonArray rows, long standardPk) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement row : rows) {
            for (JsonElement standard : row.getAsJsonObject().getAsJsonArray("standards")) {
                if (standard.getAsLong() == standardPk) {
                    found.add(row.getAsJsonObject());
                }
            }
        }
        return found;
    }

    private static JsonArray examSubjects(JsonObject db, SchoolServer.Request r) {
        long standardPk = standardOf(db, r);
        long schedulePk = Long.parseLong(r.required("schedule_pk"));
        JsonArray subjects = new JsonArray();
        for (JsonElement element : db.getAsJsonArray("exam_subjects")) {
            JsonObject row = element.getAsJsonObject();
            if (row.get("exam_pk").getAsLong() == schedulePk && row.get("standard_pk").getAsLong() == standardPk) {
                JsonObject subject = new JsonObject();
                subject.add("pk", row.get("pk"));
                subject.add("subject_pk", row.get("subject_pk"));
                subject.add("subject_name", subjectName(db, row.get("subject_pk")));
                subject.add("max_marks", row.get("max_marks"));
                subjects.add(subject);
            }
        }
        return subjects;
    }

    private static JsonElement subjectName(JsonObject db, JsonElement subjectPk) {
        return SchoolServer.find(db.getAsJsonArray("subjects"), "pk", subjectPk.getAsLong()).get("name");
    }

    /** The marks row of a student for an exam subject, or null. */
    private static JsonObject markOf(JsonObject db, long examSubjectPk, JsonElement studentPk) {
        for (JsonElement element : db.getAsJsonArray("exam_marks")) {
            JsonObject mark = element.getAsJsonObject();
            if (mark.get("exam_subject_pk").getAsLong() == examSubjectPk && mark.get("student_pk").equals(studentPk)) {
                return mark;
            }
        }
        return null;
    }

    /** The section's students, each with the marks held for the exam subject (exam_pk). */
    private static JsonArray marks(JsonObject db, SchoolServer.Request r) {
        long sectionPk = section(r);
        long examSubjectPk = SchoolServer.find(db.getAsJsonArray("exam_subjects"), "pk",
                Long.parseLong(r.required("exam_pk"))).get("pk").getAsLong();
        JsonArray rows = new JsonArray();
        for (JsonObject student : SchoolServer.studentsOf(db, sectionPk)) {
            JsonObject row = new JsonObject();
            row.add("student_pk", student.get("pk"));
            row.add("name", student.get("name"));
            row.add("admission_no", student.get("admission_no"));
            JsonObject mark = markOf(db, examSubjectPk, student.get("pk"));
            row.addProperty("marks", mark == null ? null : text(mark.get("marks").getAsBigDecimal()));
            rows.add(row);
        }
        return rows;
    }

    /**
     * Stores the marks given for students of the section, after checking every one: a number from
     * 0 to the subject's maximum; empty marks clear the student's. A locked exam's are refused.
     */
    private static JsonObject saveMarks(JsonObject db, SchoolServer.Request r) {
        long sectionPk = section(r);
        JsonObject examSubject = SchoolServer.find(db.getAsJsonArray("exam_subjects"), "pk", Long.parseLong(r.required("exam_pk")));
        JsonObject exam = SchoolServer.find(db.getAsJsonArray("exam_schedules"), "pk", examSubject.get("exam_pk").getAsLong());
        if (exam.get("result_lock").getAsBoolean()) {
            throw new SchoolServer.Refusal(0, "The results of " + exam.get("name").getAsString() + " are locked");
        }
        BigDecimal max = examSubject.get("max_marks").getAsBigDecimal();
        Map<JsonObject, BigDecimal> given = new LinkedHashMap<>();
        for (JsonElement element : JsonParser.parseString(r.required("marks")).getAsJsonArray()) {
            JsonObject row = element.getAsJsonObject();
            JsonObject student = SchoolServer.find(db.getAsJsonArray("students"), "pk", row.get("student_pk").getAsLong());
            if (student.get("section_pk").getAsLong() != sectionPk) {
                throw new SchoolServer.Refusal(0, student.get("name").getAsString() + " is not in this class");
            }
            String marks = row.get("marks").getAsString().trim();
            BigDecimal value = null;
            if (!marks.isEmpty()) {
                try {
                    value = new BigDecimal(marks);
                } catch (NumberFormatException e) {
                    value = BigDecimal.ONE.negate();
                }
                if (value.signum() < 0 || value.compareTo(max) > 0) {
                    throw new SchoolServer.Refusal(0, "Marks of " + student.get("name").getAsString()
                            + " must be from 0 to " + text(max));
                }
            }
            given.put(student, value);
        }
        JsonArray held = db.getAsJsonArray("exam_marks");
        given.forEach((student, value) -> {
            JsonObject mark = markOf(db, examSubject.get("pk").getAsLong(), student.get("pk"));
            if (mark != null) {
                held.remove(mark);
            }
            if (value != null) {
                JsonObject row = new JsonObject();
                row.add("exam_subject_pk", examSubject.get("pk"));
                row.add("student_pk", student.get("pk"));
                row.addProperty("marks", value);
                held.add(row);
            }
        });
        return SchoolServer.message("Marks saved");
    }

    private static JsonArray reportCards(SchoolServer server, SchoolServer.Request r) {
        JsonObject student = server.student(r.user());
        List<JsonObject> cards = new ArrayList<>();
        for (JsonElement card : server.db().getAsJsonArray("report_cards")) {
            if (card.getAsJsonObject().get("student_pk").equals(student.get("pk"))) {
                cards.add(card.getAsJsonObject());
            }
        }
        JsonArray page = new JsonArray();
        for (JsonObject card : r.page(cards, "page_size")) {
            JsonObject row = new JsonObject();
            row.add("pk", card.get("pk"));
            row.add("name", card.get("name"));
            row.addProperty("url", server.baseUrl() + "rest/examination/report_card_file?pk=" + card.get("pk").getAsLong());
            page.add(row);
        }
        return page;
    }

    /** The student's marks in each subject of a declared assessment; no data until declared. */
    private static JsonElement assessmentResult(JsonObject db, JsonObject student, long assessmentPk) {
        JsonObject assessment = SchoolServer.find(db.getAsJsonArray("assessments"), "pk", assessmentPk);
        if (!assessment.get("declared").getAsBoolean()) {
            return JsonNull.INSTANCE;
        }
        JsonArray result = new JsonArray();
        for (JsonElement element : assessment.getAsJsonArray("marks")) {
            JsonObject mark = element.getAsJsonObject();
            if (mark.get("student_pk").equals(student.get("pk"))) {
                JsonObject row = new JsonObject();
                row.add("subject", subjectName(db, mark.get("subject_pk")));
                row.addProperty("marks", text(mark.get("marks").getAsBigDecimal()));
                row.addProperty("max_marks", text(mark.get("max_marks").getAsBigDecimal()));
                row.addProperty("percentage", percent(mark.get("marks").getAsBigDecimal(), mark.get("max_marks").getAsBigDecimal()));
                result.add(row);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("term", assessment.get("term"));
        answer.add("assessment", assessment.get("name"));
        answer.add("result", result);
        return answer;
    }

    /** A class test as the student sees it; marks, percentage and rank once its result is declared. */
    private static JsonObject classTest(JsonObject db, JsonObject test, JsonObject student) {
        JsonObject row = new JsonObject();
        row.add("test_pk", test.get("pk"));
        row.add("test_name", test.get("name"));
        row.add("subject_name", subjectName(db, test.get("subject_pk")));
        row.add("staff_name", SchoolServer.find(db.getAsJsonArray("staff"), "pk", test.get("staff_pk").getAsLong()).get("name"));
        row.add("test_date", test.get("date"));
        row.add("test_status", test.get("status"));
        row.add("description", test.get("description"));
        BigDecimal max = test.get("max_marks").getAsBigDecimal();
        row.addProperty("max_marks", text(max));
        JsonObject mine = null;
        for (JsonElement mark : test.getAsJsonArray("marks")) {
            if (mark.getAsJsonObject().get("student_pk").equals(student.get("pk"))) {
                mine = mark.getAsJsonObject();
            }
        }
        if (mine != null) {
            row.add("status", mine.get("status"));
            row.add("remark", mine.get("remark"));
            if (mine.has("marks")) {
                BigDecimal marks = mine.get("marks").getAsBigDecimal();
                row.addProperty("mark_obtained", text(marks));
                row.addProperty("percentage", percent(marks, max));
                int rank = 1;
                for (JsonElement other : test.getAsJsonArray("marks")) {
                    if (other.getAsJsonObject().has("marks") && other.getAsJsonObject().get("marks").getAsBigDecimal().compareTo(marks) > 0) {
                        rank++;
                    }
                }
                row.addProperty("rank", String.valueOf(rank));
            }
        }
        return row;
    }

    /**
     * The student's exams that hold marks, each with its total over the subjects marked, and the
     * totals of its term, in term order.
     */
    private static JsonArray results(JsonObject db, JsonObject student) {
        long standardPk = student.get("standard_pk").getAsLong();
        Map<Long, BigDecimal[]> termTotals = new LinkedHashMap<>();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject term : rowsFor(db.getAsJsonArray("terms"), standardPk)) {
            for (JsonObject exam : rowsFor(db.getAsJsonArray("exam_schedules"), standardPk)) {
                if (!exam.get("term_pk").equals(term.get("pk"))) {
                    continue;
                }
                BigDecimal marks = BigDecimal.ZERO;
                BigDecimal max = BigDecimal.ZERO;
                for (JsonElement element : db.getAsJsonArray("exam_subjects")) {
                    JsonObject subject = element.getAsJsonObject();
                    JsonObject mark = subject.get("exam_pk").equals(exam.get("pk"))
                            ? markOf(db, subject.get("pk").getAsLong(), student.get("pk")) : null;
                    if (mark != null) {
                        marks = marks.add(mark.get("marks").getAsBigDecimal());
                        max = max.add(subject.get("max_marks").getAsBigDecimal());
                    }
                }
                if (max.signum() == 0) {
                    continue;
                }
                JsonObject row = totals(db, marks, max);
                row.add("pk", exam.get("pk"));
                row.add("name", exam.get("name"));
                JsonObject termRow = new JsonObject();
                termRow.add("pk", term.get("pk"));
                termRow.add("name", term.get("name"));
                row.add("term", termRow);
                rows.add(row);
                BigDecimal[] sums = termTotals.computeIfAbsent(term.get("pk").getAsLong(), k -> new BigDecimal[] {BigDecimal.ZERO, BigDecimal.ZERO});
                sums[0] = sums[0].add(marks);
                sums[1] = sums[1].add(max);
            }
        }
        JsonArray answer = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject term = row.getAsJsonObject("term");
            BigDecimal[] sums = termTotals.get(term.get("pk").getAsLong());
            totals(db, sums[0], sums[1]).entrySet().forEach(e -> term.add(e.getKey(), e.getValue()));
            answer.add(row);
        }
        return answer;
    }

    /** Marks, maximum, percentage and the grade of the percentage on the seed's scale. */
    private static JsonObject totals(JsonObject db, BigDecimal marks, BigDecimal max) {
        JsonObject row = new JsonObject();
        row.addProperty("marks", text(marks));
        row.addProperty("max_marks", text(max));
        String per = percent(marks, max);
        row.addProperty("per", per);
        for (JsonElement grade : db.getAsJsonArray("grades")) {
            if (new BigDecimal(per).compareTo(grade.getAsJsonObject().get("min").getAsBigDecimal()) >= 0) {
                row.add("grade", grade.getAsJsonObject().get("grade"));
                break;
            }
        }
        return row;
    }

    /** marks out of max as a percentage, to two decimals at most: 13 of 15 is "86.67". */
    static String percent(BigDecimal marks, BigDecimal max) {
        return text(marks.multiply(BigDecimal.valueOf(100)).divide(max, 2, RoundingMode.HALF_UP));
    }

    private static String text(BigDecimal value) {
        return value.stripTrailingZeros().toPlainString();
    }
}
