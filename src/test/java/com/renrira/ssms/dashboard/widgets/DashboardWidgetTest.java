/*
 * Builds dashboard widgets through DashboardWidgetRegistry from a widget item (its "id" and
 * optional "options") and a data object, then adds them to one LinearLayout. One test fetches the
 * staff dashboard from the test server and renders every listed widget, checking the figures and
 * labels. Another renders widgets from empty data to check their fallbacks, and checks that an
 * unknown id gives no widget. A third taps today's receipts and checks the intent it starts.
 */
package com.renrira.ssms.dashboard.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrira.ssms.R;
import com.renrira.ssms.accounts.ReceiptRegisterActivity;
import com.renrira.ssms.staff.service.StaffService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.testing.AppTest;
import com.renrira.ssms.util.DashboardWidgetRegistry;
import com.renrira.ssms.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class DashboardWidgetTest extends AppTest {
    /**
     * Backed by a set-up activity so widget views inflate with an activity context. JUnit makes a
     * new test instance for each test, so every test starts with an empty container.
     */
    private final LinearLayout container = new LinearLayout(Robolectric.buildActivity(AppCompatActivity.class).setup().get());

    /**
     * Parses both JSON strings and adds the widget. getWidget can return null for an id it does
     * not know, so render is only used with known ids.
     */
    private void render(String item, String data) {
        DashboardWidgetRegistry.getWidget(JsonParser.parseString(item).getAsJsonObject(),
                JsonParser.parseString(data).getAsJsonObject()).addToContainerView(container);
    }

    private String text(int id) {
        return ((TextView) container.findViewById(id)).getText().toString();
    }

    @Test
    public void rendersEveryWidgetOfTheStaffDashboardFromTheServersFigures() throws Exception {
        signIn("staff", "staff123");
        // Calls the staff dashboard endpoint synchronously with the signed-in user's token.
        // widgets.meta.widgets lists the items, and widgets.data holds their figures.
        JsonObject widgets = ServiceLoader.createService(StaffService.class)
                .dashboard("mobile", Util.getUser(RuntimeEnvironment.getApplication()).getToken())
                .execute().body().getData().getAsJsonObject().getAsJsonObject("widgets");

        for (JsonElement item : widgets.getAsJsonObject("meta").getAsJsonArray("widgets")) {
            DashboardWidgetRegistry.getWidget(item.getAsJsonObject(), widgets.getAsJsonObject("data")).addToContainerView(container);
        }

        // The listed items produce 16 children in all.
        assertEquals(16, container.getChildCount());
        assertEquals("Main Branch", text(R.id.school_name));
        assertEquals("(Affiliated to CBSE)", text(R.id.affiliation));
        assertEquals("Attendance Not Marked", text(R.id.status));
        assertEquals("3", text(R.id.total_students));
        // Amounts are shown with the rupee sign and grouped digits, for example "₹5,000".
        assertEquals("\u20B95,000", text(R.id.amount));
        assertEquals(View.VISIBLE, container.findViewById(R.id.other_view).getVisibility());
        assertEquals("\u20B912,500", text(R.id.totalAmount));
        assertEquals("Total absent students: 2", text(R.id.student_count));
        assertEquals("1", text(R.id.late_coming_count));
        assertEquals("1 person is on leave today", text(R.id.leaves_text));
        assertEquals("\u20B99,200", text(R.id.expenses));
    }

    @Test
    public void aWidgetWithoutItsDataShowsItsFallbackOrNothing() {
        render("{\"id\": \"fee_due\"}", "{}");
        render("{\"id\": \"my_attendance\"}", "{}");
        render("{\"id\": \"absent_students\"}", "{}");
        render("{\"id\": \"expenses\"}", "{}");

        // Four widgets are rendered but only three children are added, so one of them adds nothing
        // without its data. The others show fallbacks: ₹0, "-", "Attendance Not Marked" and "N/A".
        assertEquals(3, container.getChildCount());
        assertEquals("\u20B90", text(R.id.expenses));
        assertEquals("-", text(R.id.totalAmount));
        assertEquals("Attendance Not Marked", text(R.id.status));
        assertEquals("N/A", text(R.id.in_time));
        // An id the registry does not know, such as "timetable", gives null.
        assertNull(DashboardWidgetRegistry.getWidget(JsonParser.parseString("{\"id\": \"timetable\"}").getAsJsonObject(), new JsonObject()));
    }

    @Test
    public void tappingTodaysReceiptsOpensTheRegisterForTodayWithTheOptions() {
        // An empty receipts object shows ₹0. The options object goes on to the register screen.
        render("{\"id\": \"receipts\", \"options\": {\"session_pk\": 1}}", "{\"receipts\": {}}");
        assertEquals("\u20B90", text(R.id.today_receipts));

        container.findViewById(R.id.today_receipts).performClick();

        Intent intent = nextStartedActivity();
        assertEquals(ReceiptRegisterActivity.class.getName(), intent.getComponent().getClassName());
        // from_date is today in LocalDate's ISO yyyy-MM-dd form.
        assertEquals(LocalDate.now().toString(), intent.getStringExtra("from_date"));
        // Options are passed as compact JSON text, for example {"session_pk":1}.
        assertEquals("{\"session_pk\":1}", intent.getStringExtra("options"));
    }
}
