package com.renrira.ssms.helper.util;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * Hands an accepted result of the screen it launched on to its own caller: the activity closes
 * with the same result and data. A cancelled result leaves it open.
 */
public class PassThroughActivityResultCallback implements ActivityResultCallback<ActivityResult> {
    private final Activity activity;

    public PassThroughActivityResultCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // Any other code, including custom ones, is ignored, and the activity stays open.
        if (result.getResultCode() == Activity.RESULT_OK) {
            // The data goes on as received, null included.
            activity.setResult(Activity.RESULT_OK, result.getData());
            activity.finish();
        }
    }
}
