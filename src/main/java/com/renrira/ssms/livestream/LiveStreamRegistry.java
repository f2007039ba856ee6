package com.renrira.ssms.livestream;

import com.renrira.ssms.livestream.zoom.ZoomLiveStream;
import com.renrira.ssms.util.Constants;

/**
 * The LiveStream for the platform that a lecture's live details name.
 */
public final class LiveStreamRegistry {

    private LiveStreamRegistry() {
    }

    /**
     * A new LiveStream for the platform: the meeting SDK's for Zoom; any other platform opens the
     * lecture's link.
     */
    public static LiveStream get(String platform) {
        // The match ignores case. A null or unknown platform fails it and falls back to the link.
        if (Constants.LiveStreamPlatforms.ZOOM.equalsIgnoreCase(platform)) {
            // A new instance on each call, so what one join registers is not shared with the next.
            return new ZoomLiveStream();
        }
        return new LinkLiveStream();
    }
}
