/*
 * Registers finance routes on the server, each answering from or writing to the one JSON database
 * object that `server.db()` returns, so every route sees the others' changes. Most fee answers
 * come from per-session, per-fee-type sums in which receipts pay ledger debits before class
 * installments, and the owed total adds only positive balances across all sessions and fee types.
 * `initiate` appends an unpaid entry to `fee_transactions` and returns either PayU parameters with
 * a SHA-512 hash or Razorpay checkout options. `verify` turns a transaction into receipts only
 * while its `paid` flag is true, and only once, because it stores the receipt keys on the
 * transaction. The staff routes build receipt lists, dues, class summaries and account books from
 * the same arrays, and the challan route writes its PDF by hand.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Function;

import schoolserver.SchoolServer.Refusal;
import schoolserver.SchoolServer.Request;

/**
 * The fee and finance routes of the stand-in server. A student's fees are computed from the
 * school's data: in each session a fee type charges its "fee_ledger" debits and the
 * "fee_installments" of the student's class that have fallen due, and its "fee_receipts" pay them
 * (the ledger debits first, then the installments in due order). Online payments are
 * "fee_transactions"; the server's check of one answers unpaid unless a test sets its "paid".
 */
final class FeeRoutes {
    private static final String GENERAL_FEE = "general fee";

    private FeeRoutes() {
    }

    static void register(SchoolServer server) {
        JsonObject db = server.db();
        server.route("rest/finance/student_fee_detail", r -> detail(db, student(server, r), session(db, r), feeType(r)));
        server.route("rest/finance/student_fee_challan", r -> detail(db, student(server, r), session(db, r), feeType(r)));
        server.route("rest/finance/initiate_fee_payment", r -> initiate(db, server, r));
        server.route("rest/finance/verify_transaction", r -> verify(db, server, r));
        server.route("rest/finance/fee_structure", r -> structure(db, student(server, r), session(db, r), r));
        server.route("rest/finance/student_ledger", r -> ledger(db, student(server, r)));
        server.route("rest/finance/fee_receipts", r -> receipts(db, staff(r)));
        server.route("rest/finance/fee_dues", r -> {
            staff(r);
            return feeDues(db);
        });
        server.route("rest/finance/class_fee_summary", r -> {
            staff(r);
            return classSummary(db);
        });
        server.route("rest/finance/register", r -> register(db, staff(r)));
        server.route("rest/finance/account_ledger", r -> accountBook(db, staff(r)));
        server.rawRoute("rest/finance/download_fee_chalan", r -> challan(db, server, r));
    }

    /** The request, once its user is found to be staff. */
    private static Request staff(Request r) {
        r.staff("Only staff have this");
        return r;
    }

    /** The student a request is about: a student's own record, or the one a staff member names. */
    private static JsonObject student(SchoolServer server, Request r) {
        JsonObject user = r.user();
        if ("Staff".equals(user.get("role").getAsString())) {
            return SchoolServer.find(server.db().getAsJsonArray("students"), "pk", Long.parseLong(r.required("student_pk")));
        }
        JsonObject student = server.student(user);
        if (r.param("student_pk") != null && Long.parseLong(r.param("student_pk")) != student.get("pk").getAsLong()) {
            throw new Refusal(0, "Students see only their own fees");
        }
        return student;
    }

    /** The user's current session. */
    private static JsonObject session(JsonObject db, Request r) {
        return SchoolServer.find(db.getAsJsonArray("sessions"), "pk", r.user().get("session_pk").getAsLong());
    }

    private static String feeType(Request r) {
        return r.param("fee_type") == null ? GENERAL_FEE : r.param("fee_type");
    }

    private static String type(JsonObject row) {
        return row.has("fee_type") ? row.get("fee_type").getAsString() : GENERAL_FEE;
    }

    private static BigDecimal sum(List<JsonObject> rows, String key) {
        return rows.stream().map(row -> row.get(key).getAsBigDecimal()).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    private static BigDecimal amount(JsonObject installment) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement head : installment.getAsJsonArray("heads")) {
            total = total.add(head.getAsJsonObject().get("amount").getAsBigDecimal());
        }
        return total;
    }

    private static boolean isDue(JsonObject installment) {
        return !StaffDashboardData.date(installment.get("due_date")).isAfter(LocalDate.now());
    }

    /** The sessions in the order they ran. */
    private static List<JsonObject> sessions(JsonObject db) {
        List<JsonObject> sessions = new ArrayList<>();
        db.getAsJsonArray("sessions").forEach(s -> sessions.add(s.getAsJsonObject()));
        sessions.sort(Comparator.comparing(s -> StaffDashboardData.date(s.get("start_date"))));
        return sessions;
    }

    /** The rows under key of the student's fees of a session and fee type. */
    private static List<JsonObject> rows(JsonObject db, String key, JsonObject student, JsonObject session, String feeType) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : db.getAsJsonArray(key)) {
            JsonObject row = element.getAsJsonObject();
            if (row.get("student_pk").equals(student.get("pk")) && row.get("session_pk").equals(session.get("pk"))
                    && type(row).equals(feeType)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The installments of the student's class in a session and fee type, in due order. */
    private static List<JsonObject> installments(JsonObject db, JsonObject student, JsonObject session, String feeType) {
        List<JsonObject> installments = new ArrayList<>();
        for (JsonElement element : db.getAsJsonArray("fee_installments")) {
            JsonObject installment = element.getAsJsonObject();
            if (installment.get("standard_pk").equals(student.get("standard_pk"))
                    && installment.get("session_pk").equals(session.get("pk")) && type(installment).equals(feeType)) {
                installments.add(installment);
            }
        }
        installments.sort(Comparator.comparing(i -> StaffDashboardData.date(i.get("due_date"))));
        return installments;
    }

    /** What is left to pay of each installment of the session, in due order. */
    private static Map<JsonObject, BigDecimal> unpaid(JsonObject db, JsonObject student, JsonObject session, String feeType) {
        BigDecimal available = sum(rows(db, "fee_receipts", student, session, feeType), "amount")
                .subtract(sum(rows(db, "fee_ledger", student, session, feeType), "debit"));
        Map<JsonObject, BigDecimal> unpaid = new LinkedHashMap<>();
        for (JsonObject installment : installments(db, student, session, feeType)) {
            BigDecimal paid = available.max(BigDecimal.ZERO).min(amount(installment));
            available = available.subtract(paid);
            unpaid.put(installment, amount(installment).subtract(paid));
        }
        return unpaid;
    }

    /** What the student owes in a session for a fee type: the ledger debits and installments due, less the receipts. */
    private static BigDecimal balance(JsonObject db, JsonObject student, JsonObject session, String feeType) {
        BigDecimal charged = sum(rows(db, "fee_ledger", student, session, feeType), "debit");
        for (JsonObject installment : installments(db, student, session, feeType)) {
            charged = isDue(installment) ? charged.add(amount(installment)) : charged;
        }
        return charged.subtract(sum(rows(db, "fee_receipts", student, session, feeType), "amount"));
    }

    private static Set<String> feeTypes(JsonObject db) {
        Set<String> types = new TreeSet<>(Set.of(GENERAL_FEE));
        db.getAsJsonArray("fee_installments").forEach(i -> types.add(type(i.getAsJsonObject())));
        db.getAsJsonArray("fee_ledger").forEach(l -> types.add(type(l.getAsJsonObject())));
        return types;
    }

    private static BigDecimal owed(JsonObject db, JsonObject student) {
        BigDecimal owed = BigDecimal.ZERO;
        for (JsonObject session : sessions(db)) {
            for (String feeType : feeTypes(db)) {
                owed = owed.add(balance(db, student, session, feeType).max(BigDecimal.ZERO));
            }
        }
        return owed;
    }

    /** Each student's dues over all sessions and fee types, and whether the student is struck off. */
    static JsonArray dues(JsonObject db) {
        JsonArray dues = new JsonArray();
        for (JsonElement element : db.getAsJsonArray("students")) {
            JsonObject student = element.getAsJsonObject();
            JsonObject due = new JsonObject();
            due.add("student_pk", student.get("pk"));
            due.addProperty("amount", owed(db, student));
            due.addProperty("struck_off", student.has("struck_off") && student.get("struck_off").getAsBoolean());
            dues.add(due);
        }
        return dues;
    }

    /** Earlier sessions with something left to pay, oldest first. */
    private static List<JsonObject> earlierSessions(JsonObject db, JsonObject student, JsonObject session, String feeType) {
        List<JsonObject> earlier = new ArrayList<>();
        for (JsonObject s : sessions(db)) {
            if (StaffDashboardData.date(s.get("start_date")).isBefore(StaffDashboardData.date(session.get("start_date"))) && balance(db, student, s, feeType).signum() > 0) {
                earlier.add(s);
            }
        }
        return earlier;
    }

    /**
     * A student's fees of a fee type: earlier sessions' dues and this session's installments left to
     * pay; with no installments of the fee type in the session, no installment list at all.
     */
    private static JsonObject detail(JsonObject db, JsonObject student, JsonObject session, String feeType) {
        JsonArray previous = new JsonArray();
        for (JsonObject earlier : earlierSessions(db, student, session, feeType)) {
            JsonObject fee = new JsonObject();
            fee.add("session", earlier.get("name"));
            fee.addProperty("amount", balance(db, student, earlier, feeType));
            previous.add(fee);
        }
        JsonArray installments = new JsonArray();
        Map<JsonObject, BigDecimal> unpaid = unpaid(db, student, session, feeType);
        unpaid.forEach((installment, left) -> {
            if (left.signum() > 0) {
                JsonObject row = new JsonObject();
                row.add("name", installment.get("name"));
                row.addProperty("amount", left);
                row.addProperty("due", isDue(installment));
                row.addProperty("start_date", StaffDashboardData.date(installment.get("start_date")).toString());
                row.addProperty("due_date", StaffDashboardData.date(installment.get("due_date")).toString());
                installments.add(row);
            }
        });
        JsonObject detail = new JsonObject();
        if (!unpaid.isEmpty()) {
            detail.add("installments", installments);
        }
        detail.add("previous_fee", previous);
        detail.addProperty("fee_paid", sum(rows(db, "fee_receipts", student, session, feeType), "amount"));
        detail.add("end_date", session.get("end_date"));
        return detail;
    }

    /**
     * Starts an online payment of the signed-in student: a transaction of the amount (up to what is
     * left to pay, earlier sessions' dues included unless left out), and the gateway's parameters.
     */
    private static JsonElement initiate(JsonObject db, SchoolServer server, Request r) {
        JsonObject user = r.user();
        JsonObject student = server.student(user);
        JsonObject session = session(db, r);
        String gateway = r.required("gateway");
        JsonObject account = db.getAsJsonObject("payment_gateway_accounts").getAsJsonObject(gateway);
        if (account == null) {
            throw new Refusal(0, "Payment through " + gateway + " is not available");
        }
        String feeType = feeType(r);
        JsonObject options = JsonParser.parseString(r.param("options") == null ? "{}" : r.param("options")).getAsJsonObject();
        boolean withoutPrevious = options.has("previous_balance_not_selected") && options.get("previous_balance_not_selected").getAsBoolean();
        BigDecimal left = unpaid(db, student, session, feeType).values().stream().reduce(BigDecimal.ZERO, BigDecimal::add);
        for (JsonObject earlier : withoutPrevious ? List.<JsonObject>of() : earlierSessions(db, student, session, feeType)) {
            left = left.add(balance(db, student, earlier, feeType));
        }
        BigDecimal amount = new BigDecimal(r.required("amount")).setScale(2, RoundingMode.HALF_UP);
        if (amount.signum() <= 0 || amount.compareTo(left) > 0) {
            throw new Refusal(0, "The amount to pay can be up to " + left);
        }
        JsonArray transactions = db.getAsJsonArray("fee_transactions");
        JsonObject transaction = new JsonObject();
        transaction.addProperty("txn_id", "FT" + (transactions.size() + 1));
        transaction.addProperty("gateway", gateway);
        transaction.add("student_pk", student.get("pk"));
        transaction.add("session_pk", session.get("pk"));
        transaction.addProperty("fee_type", feeType);
        transaction.addProperty("amount", amount);
        transaction.addProperty("previous_balance_not_selected", withoutPrevious);
        transaction.addProperty("paid", false);
        transactions.add(transaction);
        return "payu".equals(gateway) ? payuParams(account, transaction, student) : razorpayOrder(db, account, transaction, student);
    }

    /** PayU's payment parameters with the payment hash: sha512 of key|txnid|amount|productinfo|firstname|email|udf1..udf5||||||salt. */
    private static JsonObject payuParams(JsonObject account, JsonObject transaction, JsonObject student) {
        JsonObject params = new JsonObject();
        params.add("merchant_key", account.get("merchant_key"));
        params.add("order_id", transaction.get("txn_id"));
        params.addProperty("amount", transaction.get("amount").getAsBigDecimal().toPlainString());
        params.add("productinfo", transaction.get("fee_type"));
        params.add("first_name", student.get("name"));
        params.add("email", student.get("email"));
        params.addProperty("udf1", student.get("pk").getAsString());
        params.add("udf2", transaction.get("fee_type"));
        for (String udf : new String[]{"udf3", "udf4", "udf5"}) {
            params.addProperty(udf, "");
        }
        StringBuilder text = new StringBuilder();
        for (String key : new String[]{"merchant_key", "order_id", "amount", "productinfo", "first_name", "email", "udf1", "udf2", "udf3", "udf4", "udf5"}) {
            text.append(params.get(key).getAsString()).append('|');
        }
        text.append("|||||").append(account.get("salt").getAsString());
        params.addProperty("payment_hash", sha512(text.toString()));
        return params;
    }

    private static String sha512(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Razorpay's key and the checkout's options for the order (the amount in paise). */
    private static JsonObject razorpayOrder(JsonObject db, JsonObject account, JsonObject transaction, JsonObject student) {
        JsonObject options = new JsonObject();
        options.add("order_id", transaction.get("txn_id"));
        options.addProperty("amount", transaction.get("amount").getAsBigDecimal().movePointRight(2).longValue());
        options.addProperty("currency", "INR");
        options.add("name", db.getAsJsonObject("institute").get("name"));
        options.add("description", transaction.get("fee_type"));
        JsonObject prefill = new JsonObject();
        prefill.add("contact", student.get("mobile"));
        options.add("prefill", prefill);
        JsonObject order = new JsonObject();
        order.add("key", account.get("key_id"));
        order.add("options", options);
        return order;
    }

    /**
     * The server's check of the signed-in student's transaction: success only when it is paid, and
     * then (once) its receipts are made, earlier sessions' dues first unless they were left out.
     */
    private static JsonElement verify(JsonObject db, SchoolServer server, Request r) {
        JsonObject student = server.student(r.user());
        JsonObject transaction = null;
        for (JsonElement element : db.getAsJsonArray("fee_transactions")) {
            JsonObject row = element.getAsJsonObject();
            if (row.get("txn_id").getAsString().equals(r.required("txn_id")) && row.get("student_pk").equals(student.get("pk"))) {
                transaction = row;
            }
        }
        if (transaction == null) {
            throw new Refusal(0, "No such transaction");
        }
        boolean paid = transaction.get("paid").getAsBoolean();
        if (paid && !transaction.has("receipts")) {
            transaction.add("receipts", receive(db, student, transaction));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", paid ? "success" : "failure");
        answer.add("txnid", transaction.get("txn_id"));
        answer.addProperty("amount", transaction.get("amount").getAsString());
        return answer;
    }

    private static JsonArray receive(JsonObject db, JsonObject student, JsonObject transaction) {
        JsonObject session = SchoolServer.find(db.getAsJsonArray("sessions"), "pk", transaction.get("session_pk").getAsLong());
        String feeType = transaction.get("fee_type").getAsString();
        BigDecimal left = transaction.get("amount").getAsBigDecimal();
        JsonArray receipts = new JsonArray();
        if (!transaction.get("previous_balance_not_selected").getAsBoolean()) {
            for (JsonObject earlier : earlierSessions(db, student, session, feeType)) {
                BigDecimal part = left.min(balance(db, student, earlier, feeType));
                left = left.subtract(part);
                receipts.add(receipt(db, student, earlier, feeType, part));
            }
        }
        if (left.signum() > 0) {
            receipts.add(receipt(db, student, session, feeType, left));
        }
        return receipts;
    }

    private static long receipt(JsonObject db, JsonObject student, JsonObject session, String feeType, BigDecimal amount) {
        JsonArray receipts = db.getAsJsonArray("fee_receipts");
        long pk = SchoolServer.nextPk(receipts);
        JsonObject receipt = new JsonObject();
        receipt.addProperty("pk", pk);
        receipt.add("student_pk", student.get("pk"));
        receipt.addProperty("date", LocalDate.now().toString());
        receipt.addProperty("mode", "Online");
        receipt.addProperty("amount", amount);
        receipt.add("session_pk", session.get("pk"));
        receipt.addProperty("fee_type", feeType);
        receipts.add(receipt);
        return pk;
    }

    /** The installments of a fee type ("category") with their heads; for "next_installment" only those left to pay. */
    private static JsonElement structure(JsonObject db, JsonObject student, JsonObject session, Request r) {
        boolean leftOnly = "next_installment".equals(r.param("fee_type"));
        String category = r.param("category") == null ? GENERAL_FEE : r.param("category");
        JsonArray structure = new JsonArray();
        unpaid(db, student, session, category).forEach((installment, left) -> {
            if (!leftOnly || left.signum() > 0) {
                JsonArray items = new JsonArray();
                for (JsonElement element : installment.getAsJsonArray("heads")) {
                    JsonObject item = element.getAsJsonObject().deepCopy();
                    item.addProperty("due_date", StaffDashboardData.date(installment.get("due_date")).toString());
                    items.add(item);
                }
                JsonObject group = new JsonObject();
                group.add("title", installment.get("name"));
                group.addProperty("amount", amount(installment));
                group.add("items", items);
                structure.add(group);
            }
        });
        return structure;
    }

    /**
     * The student's ledger by session: fees charged (ledger debits, installments due) and receipts
     * in date order with the running balance, and a footer row with the totals.
     */
    private static JsonElement ledger(JsonObject db, JsonObject student) {
        JsonArray ledger = new JsonArray();
        BigDecimal balance = BigDecimal.ZERO, debits = BigDecimal.ZERO, credits = BigDecimal.ZERO;
        JsonObject last = null;
        for (JsonObject session : sessions(db)) {
            List<JsonObject> entries = new ArrayList<>();
            for (String feeType : feeTypes(db)) {
                for (JsonObject debit : rows(db, "fee_ledger", student, session, feeType)) {
                    entries.add(entry(debit.get("date"), debit.get("narration").getAsString(), debit.get("debit").getAsBigDecimal(), BigDecimal.ZERO));
                }
                for (JsonObject installment : installments(db, student, session, feeType)) {
                    if (isDue(installment)) {
                        entries.add(entry(installment.get("due_date"), installment.get("name").getAsString(), amount(installment), BigDecimal.ZERO));
                    }
                }
                for (JsonObject receipt : rows(db, "fee_receipts", student, session, feeType)) {
                    JsonObject entry = entry(receipt.get("date"), "Fee received (" + receipt.get("mode").getAsString() + ")",
                            BigDecimal.ZERO, receipt.get("amount").getAsBigDecimal());
                    entry.addProperty("receipt_no", "R-" + receipt.get("pk").getAsString());
                    entry.addProperty("paid_amount", receipt.get("amount").getAsString());
                    entries.add(entry);
                }
            }
            entries.sort(Comparator.comparing(e -> e.get("voucher_date").getAsString()));
            BigDecimal opening = balance;
            for (JsonObject entry : entries) {
                debits = debits.add(entry.get("debit").getAsBigDecimal());
                credits = credits.add(entry.get("credit").getAsBigDecimal());
                balance = balance.add(entry.get("debit").getAsBigDecimal()).subtract(entry.get("credit").getAsBigDecimal());
                entry.addProperty("pk", ledger.size() + 1);
                entry.add("session", session.get("name"));
                entry.addProperty("opening_balance_value", opening);
                entry.addProperty("balance", balance);
                entry.addProperty("class_name", SchoolServer.className(db, student));
                entry.add("father_name", student.get("father_name"));
                entry.add("mobile", student.get("mobile"));
                ledger.add(entry);
                last = entry;
            }
        }
        if (last != null) {
            JsonObject footer = new JsonObject();
            footer.addProperty("pk", ledger.size() + 1);
            footer.add("session", last.get("session"));
            footer.add("opening_balance_value", last.get("opening_balance_value"));
            footer.addProperty("footer", true);
            footer.addProperty("debit_total", debits);
            footer.addProperty("credit_total", credits);
            footer.addProperty("closing_balance", balance);
            ledger.add(footer);
        }
        return ledger;
    }

    private static JsonObject entry(JsonElement date, String name, BigDecimal debit, BigDecimal credit) {
        JsonObject entry = new JsonObject();
        entry.addProperty("voucher_date", StaffDashboardData.date(date).toString());
        entry.addProperty("name", name);
        entry.addProperty("debit", debit);
        entry.addProperty("credit", credit);
        return entry;
    }

    private static LocalDate dateParam(Request r, String name, LocalDate fallback) {
        return r.param(name) == null ? fallback : LocalDate.parse(r.param(name));
    }

    /**
     * The user's session's fee receipts dated from_date to to_date (today unless given), by payment mode with each
     * mode's total; a receipt's balance is what its student owed just after it.
     */
    private static JsonElement receipts(JsonObject db, Request r) {
        LocalDate from = dateParam(r, "from_date", LocalDate.now()), to = dateParam(r, "to_date", LocalDate.now());
        JsonElement session = r.user().get("session_pk");
        List<JsonObject> receipts = new ArrayList<>();
        Map<String, BigDecimal> totals = new TreeMap<>();
        for (JsonElement element : db.getAsJsonArray("fee_receipts")) {
            JsonObject receipt = element.getAsJsonObject();
            if (!StaffDashboardData.date(receipt.get("date")).isBefore(from) && !StaffDashboardData.date(receipt.get("date")).isAfter(to)
                    && receipt.get("session_pk").equals(session)) {
                receipts.add(receipt);
                totals.merge(receipt.get("mode").getAsString(), receipt.get("amount").getAsBigDecimal(), BigDecimal::add);
            }
        }
        receipts.sort(Comparator.comparing((JsonObject t) -> t.get("mode").getAsString()).thenComparing(t -> t.get("pk").getAsLong()));
        JsonArray rows = new JsonArray();
        for (JsonObject receipt : receipts) {
            JsonObject student = SchoolServer.find(db.getAsJsonArray("students"), "pk", receipt.get("student_pk").getAsLong());
            BigDecimal balance = owed(db, student);
            for (JsonElement element : db.getAsJsonArray("fee_receipts")) {
                JsonObject later = element.getAsJsonObject();
                int order = StaffDashboardData.date(later.get("date")).compareTo(StaffDashboardData.date(receipt.get("date")));
                if (later.get("student_pk").equals(student.get("pk")) && (order > 0 || order == 0 && later.get("pk").getAsLong() > receipt.get("pk").getAsLong())) {
                    balance = balance.add(later.get("amount").getAsBigDecimal());
                }
            }
            JsonObject row = new JsonObject();
            row.add("pk", receipt.get("pk"));
            row.addProperty("receipt_no", "R-" + receipt.get("pk").getAsString());
            row.add("name", student.get("name"));
            row.addProperty("class_name", SchoolServer.className(db, student));
            row.add("admission_no", student.get("admission_no"));
            row.add("session", SchoolServer.find(db.getAsJsonArray("sessions"), "pk", receipt.get("session_pk").getAsLong()).get("name"));
            row.add("payment_mode", receipt.get("mode"));
            row.add("paid_amount", receipt.get("amount"));
            row.addProperty("balance", balance);
            row.add("group", receipt.get("mode"));
            row.addProperty("groupTotal", totals.get(receipt.get("mode").getAsString()));
            rows.add(row);
        }
        return rows;
    }

    /** The students who owe fees, with the totals that the fee due widget shows. */
    private static JsonElement feeDues(JsonObject db) {
        JsonArray students = new JsonArray();
        BigDecimal active = BigDecimal.ZERO, struckOff = BigDecimal.ZERO;
        for (JsonElement element : dues(db)) {
            JsonObject due = element.getAsJsonObject();
            if (due.get("amount").getAsBigDecimal().signum() > 0) {
                JsonObject student = SchoolServer.find(db.getAsJsonArray("students"), "pk", due.get("student_pk").getAsLong());
                JsonObject row = due.deepCopy();
                row.add("name", student.get("name"));
                row.addProperty("class_name", SchoolServer.className(db, student));
                row.add("admission_no", student.get("admission_no"));
                students.add(row);
                if (due.get("struck_off").getAsBoolean()) {
                    struckOff = struckOff.add(due.get("amount").getAsBigDecimal());
                } else {
                    active = active.add(due.get("amount").getAsBigDecimal());
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("students", students);
        answer.addProperty("total_amount", active.add(struckOff));
        answer.addProperty("active_amount", active);
        answer.addProperty("struck_off_amount", struckOff);
        return answer;
    }

    /** Each class: its students, the fees they paid and those pending (struck off students' dues aside), and the totals. */
    private static JsonElement classSummary(JsonObject db) {
        JsonArray dues = dues(db);
        JsonArray classes = new JsonArray();
        JsonObject totals = new JsonObject();
        for (JsonElement element : db.getAsJsonArray("standards")) {
            JsonObject standard = element.getAsJsonObject();
            int count = 0;
            BigDecimal paid = BigDecimal.ZERO, pending = BigDecimal.ZERO;
            for (JsonElement due : dues) {
                JsonObject student = SchoolServer.find(db.getAsJsonArray("students"), "pk", due.getAsJsonObject().get("student_pk").getAsLong());
                if (student.get("standard_pk").equals(standard.get("pk"))) {
                    count++;
                    for (JsonElement receipt : db.getAsJsonArray("fee_receipts")) {
                        if (receipt.getAsJsonObject().get("student_pk").equals(student.get("pk"))) {
                            paid = paid.add(receipt.getAsJsonObject().get("amount").getAsBigDecimal());
                        }
                    }
                    if (!due.getAsJsonObject().get("struck_off").getAsBoolean()) {
                        pending = pending.add(due.getAsJsonObject().get("amount").getAsBigDecimal());
                    }
                }
            }
            JsonObject row = new JsonObject();
            row.add("class_name", standard.get("name"));
            row.addProperty("count", count);
            row.addProperty("total", paid.add(pending));
            row.addProperty("paid", paid);
            row.addProperty("pending", pending);
            classes.add(row);
            for (String key : new String[]{"count", "total", "paid", "pending"}) {
                BigDecimal sum = totals.has(key) ? totals.get(key).getAsBigDecimal() : BigDecimal.ZERO;
                totals.addProperty(key, sum.add(row.get(key).getAsBigDecimal()));
            }
        }
        totals.add("classes", classes);
        return totals;
    }

    /** The account transactions of a type ("Payment" or "Receipt") from from_date to to_date, grouped by "Account" or date. */
    private static JsonElement register(JsonObject db, Request r) {
        String type = r.required("type");
        LocalDate from = dateParam(r, "from_date", LocalDate.MIN), to = dateParam(r, "to_date", LocalDate.MAX);
        Function<JsonObject, String> group = "Account".equalsIgnoreCase(r.param("group_by"))
                ? v -> v.get("account").getAsString() : v -> v.get("date").getAsString();
        List<JsonObject> vouchers = new ArrayList<>();
        JsonObject aggregates = new JsonObject();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement element : db.getAsJsonArray("account_transactions")) {
            JsonObject transaction = element.getAsJsonObject();
            LocalDate date = StaffDashboardData.date(transaction.get("date"));
            if (transaction.get("type").getAsString().equals(type) && !date.isBefore(from) && !date.isAfter(to)) {
                JsonObject voucher = new JsonObject();
                voucher.add("pk", transaction.get("pk"));
                voucher.addProperty("date", date.toString());
                voucher.add("account", transaction.get("account"));
                voucher.add("effected_accounts", transaction.get("mode"));
                voucher.add("narration", transaction.get("narration"));
                voucher.add("amount", transaction.get("amount"));
                vouchers.add(voucher);
                String key = group.apply(voucher);
                BigDecimal sum = aggregates.has(key) ? aggregates.get(key).getAsBigDecimal() : BigDecimal.ZERO;
                aggregates.addProperty(key, sum.add(voucher.get("amount").getAsBigDecimal()));
                total = total.add(voucher.get("amount").getAsBigDecimal());
            }
        }
        vouchers.sort(Comparator.comparing(group).thenComparing(v -> v.get("pk").getAsLong()));
        JsonArray payments = new JsonArray();
        vouchers.forEach(payments::add);
        JsonObject answer = new JsonObject();
        answer.add("payments", payments);
        answer.add("aggregates", aggregates);
        answer.addProperty("total", total);
        return answer;
    }

    /**
     * A page of an account book: cash or bank (receipts in that mode on the debit side, payments on
     * the credit side), income (credit) or expense (debit), from from_date to to_date and up to
     * max_timestamp, with the balance brought forward, the range's totals and the closing balance.
     */
    private static JsonElement accountBook(JsonObject db, Request r) {
        String book = r.required("account_id");
        if (!book.matches("cash|bank|income|expense")) {
            throw new Refusal(0, "No such account book");
        }
        int sign = book.equals("income") ? -1 : 1;
        LocalDate from = dateParam(r, "from_date", LocalDate.MIN), to = dateParam(r, "to_date", LocalDate.MAX);
        if (r.param("max_timestamp") != null) {
            LocalDate cutoff = Instant.ofEpochMilli(Long.parseLong(r.param("max_timestamp"))).atZone(ZoneId.systemDefault()).toLocalDate();
            to = to.isAfter(cutoff) ? cutoff : to;
        }
        List<JsonObject> entries = new ArrayList<>();
        BigDecimal opening = BigDecimal.ZERO, debits = BigDecimal.ZERO, credits = BigDecimal.ZERO;
        for (JsonElement element : db.getAsJsonArray("account_transactions")) {
            JsonObject transaction = element.getAsJsonObject();
            String type = transaction.get("type").getAsString();
            boolean inBook = book.equals(type.toLowerCase())
                    || type.matches("Receipt|Payment") && book.equalsIgnoreCase(transaction.get("mode").getAsString());
            LocalDate date = StaffDashboardData.date(transaction.get("date"));
            if (!inBook || date.isAfter(to)) {
                continue;
            }
            boolean debit = type.matches("Receipt|Expense");
            BigDecimal amount = transaction.get("amount").getAsBigDecimal();
            if (date.isBefore(from)) {
                opening = opening.add(debit ? amount.multiply(BigDecimal.valueOf(sign)) : amount.multiply(BigDecimal.valueOf(-sign)));
                continue;
            }
            debits = debit ? debits.add(amount) : debits;
            credits = debit ? credits : credits.add(amount);
            JsonObject entry = new JsonObject();
            entry.add("pk", transaction.get("pk"));
            entry.addProperty("date", date.toString());
            entry.add("narration", transaction.get("narration"));
            entry.add("account", transaction.get("account"));
            entry.add(debit ? "debit" : "credit", transaction.get("amount"));
            entries.add(entry);
        }
        entries.sort(Comparator.comparing((JsonObject e) -> e.get("date").getAsString()).thenComparing(e -> e.get("pk").getAsLong()));
        int pageFrom = Math.min(Integer.parseInt(r.param("page_from") == null ? "0" : r.param("page_from")), entries.size());
        int pageSize = Integer.parseInt(r.param("page_size") == null ? "50" : r.param("page_size"));
        JsonArray page = new JsonArray();
        entries.subList(pageFrom, Math.min(entries.size(), pageFrom + pageSize)).forEach(page::add);
        JsonObject answer = new JsonObject();
        answer.add("transactions", page);
        answer.addProperty("from_date", r.param("from_date"));
        answer.addProperty("to_date", r.param("to_date"));
        answer.addProperty("opening_balance", opening);
        answer.addProperty("debit_total", debits);
        answer.addProperty("credit_total", credits);
        answer.addProperty("closing_balance", opening.add(debits.subtract(credits).multiply(BigDecimal.valueOf(sign))));
        return answer;
    }

    /**
     * The signed-in student's fee challan as a PDF: earlier sessions' dues and the installments up
     * to installment_no (and all those due), their total, and the date to pay by.
     */
    private static byte[] challan(JsonObject db, SchoolServer server, Request r) {
        JsonObject student = server.student(r.user());
        String feeType = feeType(r);
        JsonObject detail = detail(db, student, session(db, r), feeType);
        int upTo = Integer.parseInt(r.required("installment_no"));
        List<String> lines = new ArrayList<>(List.of(db.getAsJsonObject("institute").get("name").getAsString(), "Fee Challan (" + feeType + ")",
                "Student: " + student.get("name").getAsString() + ", " + SchoolServer.className(db, student) + ", " + student.get("admission_no").getAsString(), ""));
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement fee : detail.getAsJsonArray("previous_fee")) {
            lines.add("Dues of " + fee.getAsJsonObject().get("session").getAsString() + ": Rs. " + fee.getAsJsonObject().get("amount").getAsString());
            total = total.add(fee.getAsJsonObject().get("amount").getAsBigDecimal());
        }
        JsonArray installments = detail.has("installments") ? detail.getAsJsonArray("installments") : new JsonArray();
        for (int i = 0; i < installments.size(); i++) {
            JsonObject installment = installments.get(i).getAsJsonObject();
            if (i <= upTo || installment.get("due").getAsBoolean()) {
                lines.add(installment.get("name").getAsString() + ": Rs. " + installment.get("amount").getAsString());
                total = total.add(installment.get("amount").getAsBigDecimal());
            }
        }
        lines.add("Total: Rs. " + total.toPlainString());
        lines.add("Pay by: " + r.required("due_date"));
        return pdf(lines);
    }

    /** A one-page PDF with the lines of text. */
    private static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 790 Td 18 TL\n");
        for (String line : lines) {
            text.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        }
        text.append("ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        offsets.forEach(offset -> pdf.append(String.format("%010d 00000 n \n", offset)));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
