package com.renrira.ssms.testing;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.renrira.ssms.LoginActivity;
import com.renrira.ssms.R;
import com.renrira.ssms.app.helper.InMemoryCacheHelper;
import com.renrira.ssms.app.model.Menu;
import com.renrira.ssms.helper.MenuClickHelper;
import com.renrira.ssms.util.Constants;
import com.renrira.ssms.util.PreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.function.BooleanSupplier;

import schoolserver.SchoolServer;

/**
 * Base of the app's tests: a fresh stand-in school server on a free port, named as the app's
 * base URL and YouTube's oEmbed address, and steps that a user takes.
 */
public abstract class AppTest {
    /**
     * A new server for each test, so every test starts from the same data and changes made through
     * db() do not carry over.
     */
    protected SchoolServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; baseUrl gives the one it chose.
        server = SchoolServer.start(0);
        // The app's sounds have no media info under Robolectric unless one is given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // The app reads its server address from preferences, so every call it makes goes to this
        // test's server.
        PreferencesUtil.writeString(RuntimeEnvironment.getApplication(), Constants.URL, server.baseUrl());
        PreferencesUtil.writeString(RuntimeEnvironment.getApplication(), Constants.YOUTUBE_OEMBED_URL, server.baseUrl() + "oembed");
    }

    @After
    public void stopServer() {
        // Stops the server so that its port and threads do not outlive the test.
        server.stop();
    }

    /** Adds to the stand-in's table copies of its row at index, with the pks fromPk up to but not toPk. */
    protected void addCopies(String table, int index, int fromPk, int toPk) {
        JsonArray rows = server.db().getAsJsonArray(table);
        // toPk is excluded: fromPk 3 and toPk 6 add pks 3, 4 and 5. Copies go at the end, so index
        // still points at the source row.
        for (int pk = fromPk; pk < toPk; pk++) {
            // A deep copy, so setting the copy's pk leaves the source row as it was.
            JsonObject copy = rows.get(index).getAsJsonObject().deepCopy();
            copy.addProperty("pk", pk);
            rows.add(copy);
        }
    }

    /** Runs the main looper until done holds, while the app's calls to the server come back. */
    public static void waitFor(BooleanSupplier done) {
        // Sixty seconds in all before the wait fails with an AssertionError.
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting");
            }
            // Runs queued main-thread work, such as server answers posted back to the screen.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives background network threads time to deliver before the next
                // check.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** Types the credentials into the login screen and presses sign in. */
    public static LoginActivity typeCredentials(String username, String password) {
        // A fresh login screen on each call.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.username)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.sign_in).performClick();
        return login;
    }

    /** Signs in and answers the screen that the app then opens. */
    public static Intent signIn(String username, String password) {
        typeCredentials(username, password);
        // Returns the intent of the screen the login starts; that screen is not opened.
        return nextStartedActivity();
    }

    public static Intent nextStartedActivity() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] started = new Intent[1];
        // The array lets the lambda hand back the intent it took; getNextStartedActivity removes
        // it, so each intent is returned only once.
        waitFor(() -> (started[0] = app.getNextStartedActivity()) != null);
        assertNotNull(started[0]);
        return started[0];
    }

    /** Taps the signed-in user's menu with this id, as a dashboard does, and answers the screen it opens. */
    public static Intent tapMenu(String menuId) {
        Menu menu = InMemoryCacheHelper.get().getMenu(RuntimeEnvironment.getApplication(), menuId);
        // A missing menu fails at once, instead of waiting out the timeout for an intent that
        // never comes.
        if (menu == null) {
            throw new AssertionError("No menu " + menuId);
        }
        // A bare Activity gives the helper a context to start the screen from.
        new MenuClickHelper(Robolectric.setupActivity(Activity.class)).handleMenuClick(menu);
        return nextStartedActivity();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Measures and lays out the view on a 1080x1920 screen, so that it makes its rows or pages. */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Unlike ProfileEditTest.start, screens opened here are not destroyed after the test.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
