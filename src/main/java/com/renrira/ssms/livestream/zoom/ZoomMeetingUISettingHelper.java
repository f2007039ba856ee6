package com.renrira.ssms.livestream.zoom;

import us.zoom.sdk.JoinMeetingOptions;

/**
 * The meeting screen's options for a join whose live details name none.
 */
public final class ZoomMeetingUISettingHelper {

    private ZoomMeetingUISettingHelper() {
    }

    /**
     * These are the SDK's default options, used when the live details carry no join_options.
     */
    public static JoinMeetingOptions getJoinMeetingOptions() {
        return new JoinMeetingOptions();
    }
}
