package com.belrozo.videobox;

import android.content.Context;

import com.renrira.ssms.SchoolApplication;

/**
 * The meeting SDK's handle on the application. The app's application class stays
 * {@link SchoolApplication} (named in the manifest); this holder hands out that running
 * application to the SDK pieces that are called without a Context.
 */
public final class VideoBoxApplication {
    private VideoBoxApplication() {
    }

    /** The running application; throws when called before the application is created. */
    public static Context getNonNullInstance() {
        // This is null until SchoolApplication has set its context. Throwing here stops a null
        // Context from reaching SDK code called without one.
        Context context = SchoolApplication.getContext();
        if (context == null) {
            throw new IllegalStateException("The application has not been created yet");
        }
        return context;
    }
}
