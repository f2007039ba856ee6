/*
 * Turns one entry of the dashboard's widget list into the card that draws it. getWidget reads the
 * entry's id and builds the matching widget class, passing both the entry and the shared data
 * object. Callers must handle null, which comes back for an unknown id and for an entry without an
 * id.
 */
package com.renrira.ssms.util;

import com.google.gson.JsonObject;
import com.renrira.ssms.dashboard.widgets.AbsentReportWidget;
import com.renrira.ssms.dashboard.widgets.ClassFeeSummaryDashboardWidget;
import com.renrira.ssms.dashboard.widgets.DashboardWidget;
import com.renrira.ssms.dashboard.widgets.ExpensesDashboardWidget;
import com.renrira.ssms.dashboard.widgets.FeeDueDashboardWidget;
import com.renrira.ssms.dashboard.widgets.IncomeDashboardWidget;
import com.renrira.ssms.dashboard.widgets.InstituteInfoDashboardWidget;
import com.renrira.ssms.dashboard.widgets.LiquiditiesDashboardWidget;
import com.renrira.ssms.dashboard.widgets.MyAttendanceDashboardWidget;
import com.renrira.ssms.dashboard.widgets.PaymentsDashboardWidget;
import com.renrira.ssms.dashboard.widgets.ReceiptsDashboardWidget;
import com.renrira.ssms.dashboard.widgets.StaffAttendanceDashboardWidget;
import com.renrira.ssms.dashboard.widgets.StaffBirthdaysDashboardWidget;
import com.renrira.ssms.dashboard.widgets.StaffOnLeaveDashboardWidget;
import com.renrira.ssms.dashboard.widgets.StudentBirthdaysDashboardWidget;
import com.renrira.ssms.dashboard.widgets.StudentStrengthDashboardWidget;
import com.renrira.ssms.dashboard.widgets.TodayFeeCollectionDashboardWidget;

/**
 * Maps the "id" of an entry in the dashboard's widget list to its card.
 */
public final class DashboardWidgetRegistry {

    /**
     * Private so the class is used only through its static method.
     */
    private DashboardWidgetRegistry() {
    }

    /**
     * The card for item ({"id": ..., "options": {...}}) over the dashboard's widget data, or null
     * for an id this app does not know.
     */
    public static DashboardWidget getWidget(JsonObject item, JsonObject data) {
        // A missing id becomes the empty string, which matches no case. A numeric id reads as its
        // digits, for example 5 becomes "5".
        String id = item.has("id") ? item.get("id").getAsString() : "";
        // The switch compares with String.equals, so case matters: "Income" does not match
        // "income".
        switch (id) {
            case "institute_info":
                return new InstituteInfoDashboardWidget(item, data);
            case "my_attendance":
                return new MyAttendanceDashboardWidget(item, data);
            case "student_strength":
                return new StudentStrengthDashboardWidget(item, data);
            case "today_fee_collection":
                return new TodayFeeCollectionDashboardWidget(item, data);
            case "fee_due":
                return new FeeDueDashboardWidget(item, data);
            case "class_fee_summary":
                return new ClassFeeSummaryDashboardWidget(item, data);
            case "absent_students":
                return new AbsentReportWidget(item, data);
            case "student_birthdays":
                return new StudentBirthdaysDashboardWidget(item, data);
            case "staff_birthdays":
                return new StaffBirthdaysDashboardWidget(item, data);
            case "staff_attendance":
                return new StaffAttendanceDashboardWidget(item, data);
            case "staff_on_leave":
                return new StaffOnLeaveDashboardWidget(item, data);
            case "income":
                return new IncomeDashboardWidget(item, data);
            case "expenses":
                return new ExpensesDashboardWidget(item, data);
            case "receipts":
                return new ReceiptsDashboardWidget(item, data);
            case "payments":
                return new PaymentsDashboardWidget(item, data);
            case "liquidity":
                return new LiquiditiesDashboardWidget(item, data);
            default:
                // Any id not listed above, including "" from a missing key, ends here with null.
                return null;
        }
    }
}
