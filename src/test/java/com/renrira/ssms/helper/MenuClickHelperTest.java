/*
 * Checks how MenuClickHelper dispatches a tapped menu when a staff user is signed in and a bare
 * AppCompatActivity is the host. Screen menus start their target activity with the menu name as an
 * extra. Link menus fire view intents. A dummy menu shows its message as a toast, and a
 * fee-payment app menu opens the payment screen. Started activities are read back in order from
 * the application shadow, so each test drains them with getNextStartedActivity.
 */
package com.renrira.ssms.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renrira.ssms.app.helper.InMemoryCacheHelper;
import com.renrira.ssms.app.model.Menu;
import com.renrira.ssms.testing.AppTest;
import com.renrira.ssms.thought.ThoughtOfTheDayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuClickHelperTest extends AppTest {
    private MenuClickHelper helper;
    private ShadowApplication app;

    @Before
    public void signInAsStaff() {
        signIn("staff", "staff123");
        // The helper gets a plain activity set up by Robolectric, so its dispatch is tested
        // without any app screen.
        helper = new MenuClickHelper(org.robolectric.Robolectric.setupActivity(androidx.appcompat.app.AppCompatActivity.class));
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    private Menu menu(String id) {
        // Menus are fetched by id from the in-memory cache, so every id used here must exist in
        // the signed-in user's menu data.
        return InMemoryCacheHelper.get().getMenu(RuntimeEnvironment.getApplication(), id);
    }

    @Test
    public void aScreenMenuStartsItsTargetWithNameAndParameters() {
        helper.handleMenuClick(menu("thought"));

        Intent intent = app.getNextStartedActivity();
        assertEquals(ThoughtOfTheDayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Thought of the Day", intent.getStringExtra("menu_name"));
    }

    @Test
    public void aSecondTapWithinTheGuardIsDropped() {
        helper.handleMenuClick(menu("news"));
        helper.handleMenuClick(menu("news"));

        // This consumes the first tap's intent. A null next intent then shows that the second tap,
        // made within the guard, started nothing.
        app.getNextStartedActivity();
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void linkMenusOpenTheMenusOrTheInstitutesLink() {
        helper.handleMenuClick(menu("weblink"));
        assertEquals("https://portal.greenvalley.example", app.getNextStartedActivity().getData().toString());

        // Advancing the main looper two seconds moves past the tap guard, so the second link menu
        // is not dropped the way the repeated tap in the test above is.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        helper.handleMenuClick(menu("website"));
        Intent website = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        assertEquals("https://greenvalley.example", website.getData().toString());
    }

    @Test
    public void aDummyMenuSaysItsMessageAndPayFeeOpensThePayment() {
        Menu dummy = new Menu();
        dummy.setDummy(true);
        dummy.setMessage("Sports day results come in January");
        helper.handleMenuClick(dummy);
        assertEquals("Sports day results come in January", ShadowToast.getTextOfLatestToast());

        Menu payFee = new Menu();
        payFee.setAppMenu(com.renrira.ssms.app.helper.AppContextHelper.getAppMenu("Student", "pay_fee"));
        helper.handleMenuClick(payFee);
        assertEquals(com.renrira.ssms.fees.OnlineFeePaymentActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }
}
