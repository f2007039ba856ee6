/*
 * Tracks meeting status with one flag. INMEETING sets it, and a later IDLE while it is set counts
 * as the user leaving, so the lecture's pk goes to the server's leave call. FAILED shows the error
 * code instead. Both paths end in done(), which detaches this listener from the meeting service
 * before telling the LiveStreamListener, so later status changes no longer reach it.
 */
package com.renrira.ssms.livestream.zoom;

import android.content.Context;

import com.renrira.ssms.app.callback.Callback;
import com.renrira.ssms.livestream.LiveStream;
import com.renrira.ssms.livestream.zoom.model.ZoomLiveLectureDetail;
import com.renrira.ssms.model.CallResponse;
import com.renrira.ssms.onlinelecture.model.OnlineLecture;
import com.renrira.ssms.util.Util;

import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomSDK;

/**
 * Follows the meeting of a joined lecture: once the user has left it the server is told, and the
 * listener hears that the lecture is over for the user; a failed join says why.
 */
class MeetingListener implements MeetingServiceListener {
    private final Context context;
    private final String token;
    private final ZoomLiveLectureDetail detail;
    private final LiveStream.LiveStreamListener listener;
    /**
     * True only between entering the meeting and the first IDLE after it; an IDLE seen before
     * joining is ignored.
     */
    private boolean inMeeting;

    MeetingListener(Context context, String token, ZoomLiveLectureDetail detail, LiveStream.LiveStreamListener listener) {
        this.context = context;
        this.token = token;
        this.detail = detail;
        this.listener = listener;
    }

    @Override
    public void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode, int internalErrorCode) {
        if (meetingStatus == MeetingStatus.MEETING_STATUS_INMEETING) {
            inMeeting = true;
        } else if (meetingStatus == MeetingStatus.MEETING_STATUS_FAILED) {
            Util.showToast(context, "Unable to join the lecture. Meeting error: " + errorCode);
            done();
        } else if (meetingStatus == MeetingStatus.MEETING_STATUS_IDLE && inMeeting) {
            // Cleared before the server call so that a repeated IDLE does not send a second leave.
            inMeeting = false;
            // Success and failure both finish, so the user is released even when the server cannot
            // be told.
            OnlineLecture.leaveLecture(context, token, detail.getLecture_pk(), new Callback<CallResponse>() {
                @Override
                public void onSuccess(CallResponse response) {
                    done();
                }

                @Override
                public void onFailure(Throwable t) {
                    done();
                }
            });
        }
    }

    private void done() {
        MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();
        if (meetingService != null) {
            meetingService.removeListener(this);
        }
        listener.onComplete();
    }
}
