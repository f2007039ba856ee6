/*
 * Drives the account and settings screens after sign-in through the AppTest helpers and the
 * server's test data. It covers the profile and about screens, changing a password, storing a
 * theme, and listing and switching signed-in accounts. It also covers paging through notifications
 * and choosing another session or branch. Several tests change shared state: the server's password
 * or notification data, the cached user, or the static night mode. Checks read the started
 * intents, the toasts, the latest dialog and the cached user.
 */
package com.renrira.ssms.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.renrira.ssms.AboutSchoolActivity;
import com.renrira.ssms.LoginActivity;
import com.renrira.ssms.NewsActivity;
import com.renrira.ssms.R;
import com.renrira.ssms.app.dialog.BottomDialogUserAccount;
import com.renrira.ssms.app.dialog.BottomDialogUserActions;
import com.renrira.ssms.app.dialog.DialogDayNightModeSelection;
import com.renrira.ssms.app.helper.InMemoryCacheHelper;
import com.renrira.ssms.dashboard.StaffDashboardActivity;
import com.renrira.ssms.helper.BranchListActivity;
import com.renrira.ssms.helper.SessionListActivity;
import com.renrira.ssms.testing.AppTest;
import com.renrira.ssms.util.PreferencesUtil;
import com.renrira.ssms.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends AppTest {

    /** Chooses a session from the session list and answers the screen that then opens. */
    private static Intent chooseSession(int position) {
        // The session list is opened as if from settings, and its rows are RecyclerView holders.
        SessionListActivity sessions = open(SessionListActivity.class, new Intent());
        RecyclerView list = sessions.findViewById(R.id.list_rv);
        // Holders exist only after layout, so without it findViewHolderForAdapterPosition would
        // return null.
        layOut(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return nextStartedActivity();
    }

    @Test
    public void settingsShowTheProfileAndLeadToAboutSchool() {
        signIn("staff", "staff123");
        AppSettingActivity settings = open(AppSettingActivity.class, new Intent());
        assertEquals("Anita Sharma", text(settings, R.id.textLabel));
        assertEquals("2026-27", text(settings, R.id.current_session_text));
        assertEquals("Main Branch", text(settings, R.id.current_branch_text));

        settings.findViewById(R.id.about_us_row).performClick();
        assertEquals(AboutSchoolActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        AboutSchoolActivity about = open(AboutSchoolActivity.class, new Intent());
        waitFor(() -> text(about, R.id.about).contains("co-educational day school"));
    }

    @Test
    public void changePasswordRefusesBadInputThenChangesIt() {
        signIn("staff", "staff123");
        ChangePasswordActivity screen = open(ChangePasswordActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.oldPassword)).setText("staff123");
        ((EditText) screen.findViewById(R.id.newPassword)).setText("new-secret");
        screen.findViewById(R.id.change_password_btn).performClick();
        // The first click has no confirm password, so it is refused locally with this toast.
        assertEquals("Enter Confirm Password.", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.confirmPassword)).setText("other");
        screen.findViewById(R.id.change_password_btn).performClick();
        assertEquals("Confirm Password Does Not Match.", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.confirmPassword)).setText("new-secret");
        screen.findViewById(R.id.change_password_btn).performClick();
        // Only the server's answer produces this toast, so the test polls for it.
        waitFor(() -> "password changed successfully".equals(ShadowToast.getTextOfLatestToast()));

        // After the change the old password is refused, and the new one then signs in to the staff
        // dashboard.
        typeCredentials("staff", "staff123");
        waitFor(() -> "Invalid user name or password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(StaffDashboardActivity.class.getName(), signIn("staff", "new-secret").getComponent().getClassName());
    }

    @Test
    public void aWrongOldPasswordSaysSoAndLetsTheUserTryAgain() {
        signIn("staff", "staff123");
        ChangePasswordActivity screen = open(ChangePasswordActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.oldPassword)).setText("wrong");
        ((EditText) screen.findViewById(R.id.newPassword)).setText("new-secret");
        ((EditText) screen.findViewById(R.id.confirmPassword)).setText("new-secret");
        screen.findViewById(R.id.change_password_btn).performClick();
        // The progress dialog is captured right after the click, while the request is pending, so
        // the test can check that it is closed after the error.
        Dialog progress = ShadowDialog.getLatestDialog();

        waitFor(() -> "Old password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());
    }

    @Test
    public void aThemeChoiceIsStoredAndApplied() {
        signIn("staff", "staff123");
        ThemeSettingActivity screen = open(ThemeSettingActivity.class, new Intent());
        screen.findViewById(R.id.mode_row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();

        ((RadioGroup) dialog.findViewById(R.id.mode_group)).check(R.id.dark_mode);
        dialog.findViewById(R.id.update_action).performClick();

        // The choice is both stored in preferences and applied as AppCompatDelegate's default
        // night mode.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, PreferencesUtil.getNightMode(screen));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The default night mode is static, so the test resets it to follow the system and keeps
        // dark mode from carrying into later tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void accountsListAndSwitchAndTheAccountSheet() {
        signIn("staff", "staff123");
        // Two sign-ins leave two accounts, which gives the accounts list its two rows.
        signIn("student", "student123");
        UserAccountActivity accounts = open(UserAccountActivity.class, new Intent());
        StickyListHeadersListView list = accounts.findViewById(R.id.accounts_list_view);
        assertEquals(2, list.getAdapter().getCount());

        com.renrira.ssms.dashboard.StudentGridDashboardActivity dashboard =
                open(com.renrira.ssms.dashboard.StudentGridDashboardActivity.class, new Intent());
        new BottomDialogUserAccount().showDialog(dashboard, Util.getUser(dashboard), dashboard);
        Dialog sheet = ShadowDialog.getLatestDialog();
        GridView others = sheet.findViewById(R.id.user_grid_view);
        // The sheet lists only the accounts other than the current one, so with two signed in it
        // holds one.
        assertEquals(1, others.getAdapter().getCount());
        sheet.findViewById(R.id.add_account).performClick();
        assertEquals(LoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        // The click goes to the wrapped inner list with the row view for position 0, which
        // switches to the staff account and opens its dashboard.
        list.getWrappedList().performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(StaffDashboardActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertEquals("Anita Sharma", Util.getUser(accounts).getName());

        // The actions sheet should hold one cell per menu of the first cached menu group.
        com.renrira.ssms.app.MenuGroup group = InMemoryCacheHelper.get().getMenuGroups(dashboard)[0];
        new BottomDialogUserActions().showDialog(dashboard, group);
        assertEquals(group.getMenus().size(), ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.menu_grid_view)).getAdapter().getCount());
    }

    @Test
    public void notificationsLoadPageByPageAndATapOpensWhatTheyName() {
        signIn("staff", "staff123");
        // Twenty copies of the first notification are added, each with its own pk and timestamp,
        // so the list needs more than one page.
        for (int i = 0; i < 20; i++) {
            com.google.gson.JsonObject extra = server.db().getAsJsonArray("notifications").get(0).getAsJsonObject().deepCopy();
            extra.addProperty("pk", 100 + i);
            extra.addProperty("timestamp", 1700000000000L + i);
            server.db().getAsJsonArray("notifications").add(extra);
        }
        NotificationListActivity screen = open(NotificationListActivity.class, new Intent());
        RecyclerView list = screen.findViewById(R.id.notification_rv);
        // The first page fills the adapter with 15 items.
        waitFor(() -> list.getAdapter().getItemCount() == 15);

        list.measure(0, 0);
        // A tall layout plus a small scroll lets the list reach its end, which loads the next page
        // and raises the count to 23.
        list.layout(0, 0, 1080, 100000);
        list.scrollBy(0, 10);
        waitFor(() -> list.getAdapter().getItemCount() == 23);

        // Tapping a notification opens the screen it names, here the news screen.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.selectable).performClick();
        assertEquals(NewsActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anotherSessionOrBranchReloadsTheUserForIt() {
        signIn("staff", "staff123");
        // Row 1 of the session list is the 2025-26 session, and choosing it reloads the user for
        // that session.
        assertEquals(StaffDashboardActivity.class.getName(), chooseSession(1).getComponent().getClassName());
        assertEquals("2025-26", Util.getUser(RuntimeEnvironment.getApplication()).getSession());

        BranchListActivity branches = open(BranchListActivity.class, new Intent());
        RecyclerView branchList = branches.findViewById(R.id.list_rv);
        layOut(branchList);
        branchList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.text1).performClick();
        assertEquals(StaffDashboardActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertEquals("City Branch", Util.getUser(branches).getBranch().getName());
        // The branch list closes itself after a choice, once the dashboard has been started.
        assertTrue(branches.isFinishing());
    }

    @Test
    public void afterASessionSwitchTheCardsOpenThatSessionsFigures() {
        signIn("staff", "staff123");
        // The dashboard is opened with the intent started by the session choice, so it shows that
        // session's figures.
        StaffDashboardActivity dashboard = open(StaffDashboardActivity.class, chooseSession(1));
        waitFor(() -> dashboard.findViewById(R.id.today_receipts) != null);
        assertEquals("0", text(dashboard, R.id.total_count));
        assertEquals("\u20B90", text(dashboard, R.id.amount));

        dashboard.findViewById(R.id.today_receipts).performClick();

        // The card passes the current session to the screen it opens, as session_pk 2 in the
        // options JSON.
        assertEquals("{\"session_pk\":2}", nextStartedActivity().getStringExtra("options"));
    }
}
