/*
 * Shows a SweetAlertDialog over a plain AppCompatActivity and checks what ShadowDialog sees as the
 * latest dialog: the title text, a visible title, a hidden cancel button, and that confirm calls
 * the listener and closes the dialog.
 */
package com.renrira.ssms.SweetAlert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renrira.ssms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SweetAlertDialogTest {

    @Test
    public void showsTitleUnderTheAppThemeAndConfirmDismisses() {
        // A real activity supplies the theme and window the dialog needs in order to show.
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        // A one-element array lets the lambda record the click, because a captured local variable
        // cannot be reassigned.
        boolean[] confirmed = {false};

        SweetAlertDialog alert = new SweetAlertDialog(activity);
        alert.setTitleText("Saved");
        alert.setConfirmClickListener(dialog -> confirmed[0] = true);
        alert.show();

        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        TextView title = shown.findViewById(R.id.title);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("Saved", title.getText().toString());
        // Only a confirm listener is set, so the cancel button stays GONE.
        assertEquals(View.GONE, shown.findViewById(R.id.cancel_button).getVisibility());

        shown.findViewById(R.id.confirm_button).performClick();
        assertTrue(confirmed[0]);
        // Clicking confirm both runs the listener and dismisses the dialog.
        assertFalse(shown.isShowing());
    }
}
