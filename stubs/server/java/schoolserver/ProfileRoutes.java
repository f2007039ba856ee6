package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The student's profile: the full record as the profile shows it, the fields that the editors
 * change, the editors' saves, and the pick lists that the editors choose from.
 */
final class ProfileRoutes {
    /** Each editor's fields: the key in the data it sends, and the record's key. */
    private static final Map<String, String[][]> EDITS = new HashMap<>();
    /** The record's chosen pks: the pk's key, the seed's list, and the key of the chosen name. */
    private static final String[][] PICKS = {
            {"category_pk", "caste_categories", "category"},
            {"religion_pk", "religions", "religion"},
            {"caste_pk", "castes", "cast"},
            {"physical_disability_pk", "physical_disabilities", "physical_disability"},
    };

    static {
        EDITS.put("personal_info", new String[][]{{"firstName", "first_name"}, {"lastName", "last_name"},
                {"gender", "gender"}, {"dob", "dob"}, {"placeOfBirth", "birth_place"}});
        EDITS.put("contact_info", new String[][]{{"email", "email"}, {"phone", "phone"}, {"mobile", "mobile"}});
        EDITS.put("address_info", new String[][]{{"address", "address"}, {"state", "state"}, {"city", "city"},
                {"pinCode", "pin_code"}});
        EDITS.put("bank_detail", new String[][]{{"bankName", "bank_name"}, {"accountNo", "bank_account_no"},
                {"IFSC", "bank_ifsc_code"}});
        EDITS.put("category_info", new String[][]{{"BPL", "bpl"}, {"categoryPk", "category_pk"},
                {"religionPk", "religion_pk"}, {"castePk", "caste_pk"}});
        EDITS.put("health_info", new String[][]{{"height", "height"}, {"weight", "weight"}, {"leftVision", "left_vision"},
                {"rightVision", "right_vision"}, {"dentalHygiene", "dental_hygiene"}, {"bloodGroup", "blood_group"},
                {"physicalDisabilityPk", "physical_disability_pk"}});
        EDITS.put("identity_info", new String[][]{{"aadhaarNo", "aadhaar_no"}, {"voterCardNo", "voter_card_no"},
                {"familyUID", "family_uid"}});
        for (String guardian : new String[]{"father", "mother"}) {
            String[] fields = {"name", "salutation", "age", "email", "phone", "qualification", "occupation"};
            String[][] edits = new String[fields.length + 2][];
            for (int i = 0; i < fields.length; i++) {
                edits[i] = new String[]{fields[i], guardian + "_" + fields[i]};
            }
            edits[fields.length] = new String[]{"annualIncome", guardian + "_annual_income"};
            edits[fields.length + 1] = new String[]{"aadhaarId", guardian + "_aadhaar_id"};
            EDITS.put(guardian + "_info", edits);
        }
    }

    private ProfileRoutes() {
    }

    static void register(SchoolServer server) {
        JsonObject db = server.db();
        server.route("rest/student/my_profile", r -> profile(server, server.student(r.user())));
        server.route("rest/student/editable_profile", r -> withPickedNames(db, server.student(r.user())));
        server.route("rest/student/update_profile", r -> update(server, r));
        for (String[] pick : PICKS) {
            server.route("rest/master/" + pick[1], r -> {
                r.user();
                return db.get(pick[1]);
            });
        }
    }

    /** A copy of the record with the names of the items its pks choose. */
    private static JsonObject withPickedNames(JsonObject db, JsonObject student) {
        JsonObject answer = student.deepCopy();
        for (String[] pick : PICKS) {
            for (JsonElement item : db.getAsJsonArray(pick[1])) {
                if (student.has(pick[0]) && item.getAsJsonObject().get("pk").getAsLong() == student.get(pick[0]).getAsLong()) {
                    answer.add(pick[2], item.getAsJsonObject().get("name"));
                }
            }
        }
        return answer;
    }

    /** The record as the profile shows it: class, class incharge, subjects and photo resolved. */
    private static JsonObject profile(SchoolServer server, JsonObject student) {
        JsonObject db = server.db();
        JsonObject answer = withPickedNames(db, student);
        JsonObject section = SchoolServer.section(db, student.get("section_pk").getAsLong());
        answer.add("class_name", section.get("class_name"));
        answer.add("section_name", section.get("section_name"));
        answer.add("registeration_no", student.get("admission_no"));
        if (section.has("incharge_pk")) {
            JsonObject incharge = SchoolServer.find(db.getAsJsonArray("staff"), "pk", section.get("incharge_pk").getAsLong());
            answer.add("class_incharge", incharge.get("name"));
            answer.add("class_incharge_mobile_no", incharge.get("mobile"));
        }
        LocalDate dob = StaffDashboardData.date(student.get("dob"));
        answer.addProperty("formatted_dob", dob.format(DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH)));
        List<String> address = new ArrayList<>();
        for (String key : new String[]{"address", "city", "state", "pin_code"}) {
            if (student.has(key) && !student.get(key).getAsString().isEmpty()) {
                address.add(student.get(key).getAsString());
            }
        }
        answer.addProperty("address", String.join(", ", address));
        JsonArray subjects = new JsonArray();
        for (JsonElement element : student.has("subjects") ? student.getAsJsonArray("subjects") : new JsonArray()) {
            JsonObject taught = element.getAsJsonObject();
            JsonObject subject = new JsonObject();
            subject.add("name", SchoolServer.find(db.getAsJsonArray("subjects"), "pk", taught.get("subject_pk").getAsLong()).get("name"));
            if (taught.has("teacher_staff_pk")) {
                subject.add("teacher", SchoolServer.find(db.getAsJsonArray("staff"), "pk", taught.get("teacher_staff_pk").getAsLong()).get("name"));
            }
            subjects.add(subject);
        }
        answer.add("subjects", subjects);
        if (student.has("image")) {
            answer.addProperty("image", server.baseUrl() + student.get("image").getAsString());
        }
        return answer;
    }

    /**
     * Stores an editor's section into the signed-in student's record; a guardian's photo is kept
     * and its URL answered.
     */
    private static JsonElement update(SchoolServer server, SchoolServer.Request r) {
        JsonObject student = server.student(r.user());
        if (Long.parseLong(r.required("student_pk")) != student.get("pk").getAsLong()) {
            throw new SchoolServer.Refusal(0, "You can edit only your own profile");
        }
        String type = r.required("update_type");
        String[][] fields = EDITS.get(type);
        if (fields == null) {
            throw new SchoolServer.Refusal(0, "Unknown update type " + type);
        }
        JsonObject data = JsonParser.parseString(r.required("data")).getAsJsonObject();
        for (String[] field : fields) {
            if (data.has(field[0])) {
                student.add(field[1], data.get(field[0]));
            }
        }
        if ("personal_info".equals(type)) {
            student.addProperty("name", (student.get("first_name").getAsString() + " " + student.get("last_name").getAsString()).trim());
        }
        JsonObject answer = SchoolServer.message("Profile updated");
        SchoolServer.Upload image = r.files.get("image_file");
        if (image != null && (type.equals("father_info") || type.equals("mother_info"))) {
            String guardian = type.replace("_info", "");
            String path = "media/students/" + student.get("pk").getAsLong() + "/" + guardian + "_" + image.filename;
            student.addProperty(guardian + "_image", path);
            answer.addProperty("image_url", server.publish(path, image));
        }
        return answer;
    }
}
