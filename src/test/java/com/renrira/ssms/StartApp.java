/*
 * Runs the app in Robolectric from the launcher intent and saves screenshots along the way. The
 * test fills the login fields from system properties, with staff defaults when none are set, saves
 * the login screen and clicks sign in. It then builds whichever activity sign-in started, looked
 * up by the class name in that intent, and saves it too. The count field numbers the PNG files in
 * the order they are taken.
 */
package com.renrira.ssms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.renrira.ssms.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The README's start command, not a test: runs the app in Robolectric against the in-process
 * school server, launcher first, signs in with the credentials given as the properties
 * start.user and start.password, and writes a PNG of each screen it reaches to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    private final File screens = new File("target/screens");
    private int count;

    @Test
    public void start() throws Exception {
        // The folder must exist before FileOutputStream opens a file in it, and mkdirs does
        // nothing if it is already there.
        screens.mkdirs();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
        ((android.widget.EditText) login.findViewById(R.id.username)).setText(System.getProperty("start.user", "staff"));
        ((android.widget.EditText) login.findViewById(R.id.password)).setText(System.getProperty("start.password", "staff123"));
        save(login, "login");
        login.findViewById(R.id.sign_in).performClick();

        Intent next = nextStartedActivity();
        // The screen is taken from the intent that sign-in started, so each role's own first
        // screen is built and saved.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity first = Robolectric.buildActivity(screen, next).setup().get();
        waitFor(() -> true);
        save(first, screen.getSimpleName());
    }

    private void save(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The decor view is laid out first so that it has a size and positioned children to draw.
        layOut(root);
        // The bitmap is a fixed 1080 by 1920, whatever size the view reports.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The pre-increment numbers files from 1, so a staff run writes 1-login.png and then
        // 2-StaffDashboardActivity.png.
        File file = new File(screens, (++count) + "-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + file);
    }
}
