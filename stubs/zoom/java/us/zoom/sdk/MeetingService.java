package us.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Zoom meeting SDK's {@code us.zoom.sdk.MeetingService}. A join with no meeting
 * number or name is refused at once (6, invalid arguments); otherwise the status goes, on the main
 * looper, from connecting to in-meeting, or to failed with
 * {@link MeetingError#MEETING_ERROR_INCORRECT_MEETING_NUMBER} when the number is not digits.
 * Leaving goes through disconnecting to idle. There is no video.
 */
public class MeetingService {
    /** The SDK's API error for a call with missing or bad arguments. */
    private static final int API_ERROR_INVALID_ARGUMENTS = 6;
    private final List<MeetingServiceListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MeetingStatus status = MeetingStatus.MEETING_STATUS_IDLE;

    public void addListener(MeetingServiceListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(MeetingServiceListener listener) {
        listeners.remove(listener);
    }

    public int joinMeetingWithParams(Context context, JoinMeetingParams params, JoinMeetingOptions options) {
        if (TextUtils.isEmpty(params.meetingNo) || TextUtils.isEmpty(params.displayName)) {
            return API_ERROR_INVALID_ARGUMENTS;
        }
        changeStatus(MeetingStatus.MEETING_STATUS_CONNECTING, MeetingError.MEETING_ERROR_SUCCESS);
        if (params.meetingNo.replace(" ", "").matches("\\d+")) {
            changeStatus(MeetingStatus.MEETING_STATUS_INMEETING, MeetingError.MEETING_ERROR_SUCCESS);
        } else {
            changeStatus(MeetingStatus.MEETING_STATUS_FAILED, MeetingError.MEETING_ERROR_INCORRECT_MEETING_NUMBER);
            changeStatus(MeetingStatus.MEETING_STATUS_IDLE, MeetingError.MEETING_ERROR_SUCCESS);
        }
        return MeetingError.MEETING_ERROR_SUCCESS;
    }

    /** The user leaves the meeting (or, as its host, ends it for everyone). */
    public void leaveCurrentMeeting(boolean endMeeting) {
        // endMeeting is ignored in this stub, so a host leaving never ends the meeting for the
        // others, unlike the SDK.
        if (status == MeetingStatus.MEETING_STATUS_INMEETING) {
            changeStatus(MeetingStatus.MEETING_STATUS_DISCONNECTING, MeetingError.MEETING_ERROR_SUCCESS);
            changeStatus(MeetingStatus.MEETING_STATUS_IDLE, MeetingError.MEETING_ERROR_SUCCESS);
        }
    }

    private void changeStatus(MeetingStatus next, int error) {
        handler.post(() -> {
            status = next;
            for (MeetingServiceListener listener : new ArrayList<>(listeners)) {
                listener.onMeetingStatusChanged(next, error, 0);
            }
        });
    }
}
