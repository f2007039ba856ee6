/*
 * Joins Zoom meetings for live events through the Zoom SDK. join converts the event JSON and,
 * below Lollipop, offers a browser dialog instead; otherwise it drops listeners left by a previous
 * join and shows a progress dialog. If the SDK is not yet initialized it first does so with the
 * event's app key and secret, then joinMeeting registers listeners, applies join options and calls
 * joinMeetingWithParams. A failed join shows an error dialog that can open the event link. start
 * only opens that link, and static tables turn SDK and API error codes into messages.
 */
package com.renrira.ssms.livestream.zoom;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;

import com.google.gson.JsonObject;
import com.renrira.ssms.livestream.LiveStream;
import com.renrira.ssms.livestream.zoom.dialog.DialogZoomApiError;
import com.renrira.ssms.livestream.zoom.dialog.DialogZoomSdkNotSupported;
import com.renrira.ssms.livestream.zoom.model.ZoomJoinMeetingOptions;
import com.renrira.ssms.livestream.zoom.model.ZoomLiveLectureDetail;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.Util;

import java.util.HashMap;

import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.JoinMeetingParams;
import us.zoom.sdk.MeetingError;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.MeetingSettingsHelper;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomError;
import us.zoom.sdk.ZoomSDK;

public class ZoomLiveStream implements LiveStream {

    /**
     * Fixed once in the static block: true from API 21 (Lollipop) up.
     */
    public static final boolean ZOOM_SDK_SUPPORTED;
    /**
     * Codes absent here fall back to zoomErrorCodeMap through getMessageForApiErrorCode.
     */
    private static final HashMap<Integer, String> apiErrorCodeMap;
    private static final HashMap<Integer, String> zoomErrorCodeMap;
    /**
     * Created on the first join with that call's context and reused by later joins on this
     * instance.
     */
    private AlertDialog progressDialog;
    private DismissDialogListener dismissDialogListener;
    private MeetingListener meetingListener;
    private final ZoomSDK mZoomSDK = ZoomSDK.getInstance();

    /**
     * Removes only meetingListener; dismissDialogListener is removed at the start of the next
     * join.
     */
    @Override
    public void clearData() {
        MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();
        if (meetingListener != null && meetingService != null)
            meetingService.removeListener(meetingListener);
    }

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ZOOM_SDK_SUPPORTED = true;
        } else {
            ZOOM_SDK_SUPPORTED = false;
        }
    }

    static {
        apiErrorCodeMap = new HashMap<>();
        zoomErrorCodeMap = new HashMap<>();

        apiErrorCodeMap.put(0, "Successfully made API call");
        apiErrorCodeMap.put(1, "Zoom SDK is not initialized before use.");
        apiErrorCodeMap.put(6, "Failed due to one or more invalid arguments");
        apiErrorCodeMap.put(8, "Zoom SDK is not compatible.");
        apiErrorCodeMap.put(101, "Our API is taking a break. Please try again later.");

        zoomErrorCodeMap.put(0, "Function calls successfully");
        zoomErrorCodeMap.put(1, "Function calls failed due to one or more invalid arguments");
        zoomErrorCodeMap.put(2, "Your SDK key or secret is illegal");
        zoomErrorCodeMap.put(3, "Your network is unavailable");
        zoomErrorCodeMap.put(99, "Your device is not supported by Zoom");
        zoomErrorCodeMap.put(100, "Error unknown. Please seek help on Zoom Developer Forum.");
    }

    public static String getMessageForZoomErrorCode(int code) {
        return zoomErrorCodeMap.get(code);
    }

    /**
     * E.g. code 2 is not an API code, so the Zoom table gives "Your SDK key or secret is illegal";
     * a code in neither table returns null.
     */
    public static String getMessageForApiErrorCode(int code) {
        String message = apiErrorCodeMap.get(code);
        return message == null ? getMessageForZoomErrorCode(code) : message;
    }

    @Override
    public void join(Context context, JsonObject liveEventDetail, LiveStream.LiveStreamListener listener) {
        ZoomLiveLectureDetail zoomLiveLectureDetail = Util.convert(liveEventDetail.toString(), ZoomLiveLectureDetail.class);
        if (!ZOOM_SDK_SUPPORTED) {
            DialogZoomSdkNotSupported dialogZoomSdkNotSupported = new DialogZoomSdkNotSupported(context) {
                @Override
                protected void openInBrowser() {
                    Util.openLink(context, zoomLiveLectureDetail.getLink());
                }
            };
            dialogZoomSdkNotSupported.showDialog();
            return;
        }
        // joinMeeting adds both listeners on every join, so removing the previous ones first keeps
        // each status change from being handled twice.
        removeAllMeetingListeners(meetingListener, dismissDialogListener);

        // The dismiss listener wraps this same dialog, so both are created together once and
        // reused.
        if (progressDialog == null)
            progressDialog = getProgressDialog(context);
        if (dismissDialogListener == null)
            dismissDialogListener = new DismissDialogListener(progressDialog);

        progressDialog.setMessage("Initialing...");
        progressDialog.show();
        // Initialization is asynchronous; on success the callback continues into joinMeeting with
        // the same arguments.
        if (!mZoomSDK.isInitialized()) {
            InitAuthSDKHelper.getInstance().initSDK(context, new InitAuthSDKCallback() {
                @Override
                public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
                    if (errorCode == ZoomError.ZOOM_ERROR_SUCCESS) {
                        progressDialog.setMessage("Connecting...");
                        joinMeeting(context, zoomLiveLectureDetail, listener);
                    } else {
                        progressDialog.dismiss();
                        // Falls back to the raw number when the code has no message, e.g. an
                        // unmapped 7 reads "Error: 7".
                        Object message = getMessageForZoomErrorCode(errorCode) == null ? errorCode : getMessageForZoomErrorCode(errorCode);
                        String errorMessage = "Failed to initialize Zoom SDK. Error: " + message + ", internalErrorCode=" + internalErrorCode;
                        Util.showToast(context, errorMessage);
                    }
                }

                @Override
                public void onZoomAuthIdentityExpired() {
                }
            }, zoomLiveLectureDetail.getApp_key(), zoomLiveLectureDetail.getApp_secret());
        } else {
            progressDialog.setMessage("Connecting...");
            joinMeeting(context, zoomLiveLectureDetail, listener);
        }
    }

    private void joinMeeting(Context context, ZoomLiveLectureDetail zoomLiveLectureDetail, LiveStreamListener listener) {
        MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();
        // Hides the progress dialog on the first meeting status change.
        meetingService.addListener(dismissDialogListener);

        // The real-name auth UI is enabled only when the customized meeting UI is off.
        ZoomSDK.getInstance().getSmsService().enableZoomAuthRealNameMeetingUIShown(!ZoomSDK.getInstance().getMeetingSettingsHelper().isCustomizedMeetingUIEnabled());

        JoinMeetingParams joinMeetingParams = new JoinMeetingParams();
        joinMeetingParams.meetingNo = zoomLiveLectureDetail.getMeeting_id();
        joinMeetingParams.displayName = zoomLiveLectureDetail.getDisplay_name();
        joinMeetingParams.password = zoomLiveLectureDetail.getPassword();
        User user = Util.getUser(context);
        // A new listener per join replaces the field; the previous one was removed at the top of
        // join.
        meetingListener = new MeetingListener(context, user.getToken(), zoomLiveLectureDetail, listener);
        meetingService.addListener(meetingListener);

        // Options from the event detail win; otherwise the helper's defaults are used. The
        // settings below apply only to the ZoomJoinMeetingOptions subtype.
        JoinMeetingOptions options = zoomLiveLectureDetail.getJoinMeetingOptions();
        if (options == null) options = ZoomMeetingUISettingHelper.getJoinMeetingOptions();
        if (options instanceof ZoomJoinMeetingOptions) {
            ZoomJoinMeetingOptions zoomJoinMeetingOptions = (ZoomJoinMeetingOptions) options;
            MeetingSettingsHelper meetingSettingsHelper = ZoomSDK.getInstance().getMeetingSettingsHelper();
            meetingSettingsHelper.disableAutoShowSelectJoinAudioDlgWhenJoinMeeting(zoomJoinMeetingOptions.isDisableAutoShowSelectJoinAudioDlg());
            meetingSettingsHelper.disableShowVideoPreviewWhenJoinMeeting(zoomJoinMeetingOptions.isDisableShowVideoPreview());
            // Exactly one of force-start and force-stop video is enabled per join.
            if (zoomJoinMeetingOptions.isEnableForceAutoStartMyVideo())
                meetingSettingsHelper.enableForceAutoStartMyVideoWhenJoinMeeting(true);
            else meetingSettingsHelper.enableForceAutoStopMyVideoWhenJoinMeeting(true);
            meetingSettingsHelper.setAutoConnectVoIPWhenJoinMeeting(zoomJoinMeetingOptions.isAutoConnectVoIP());
            meetingSettingsHelper.setMuteMyMicrophoneWhenJoinMeeting(zoomJoinMeetingOptions.isMuteMyMicrophone());
            meetingSettingsHelper.enableMicOriginalInput(zoomJoinMeetingOptions.isEnableMicOriginalInput());
        }
        // Any code other than success shows the API error dialog, whose button opens the event
        // link in a browser.
        int error = meetingService.joinMeetingWithParams(context, joinMeetingParams, options);
        if (error != MeetingError.MEETING_ERROR_SUCCESS) {
            DialogZoomApiError apiError = new DialogZoomApiError(context, error) {
                @Override
                protected void openInBrowser() {
                    Util.openLink(context, zoomLiveLectureDetail.getLink());
                }
            };
            apiError.showDialog();
        }
    }

    /**
     * The message set here is overwritten with "Initialing..." by join before the dialog is shown.
     */
    private AlertDialog getProgressDialog(Context context) {
        AlertDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Connecting...");
        return progressDialog;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void start(Context context, JsonObject liveEventDetail, LiveStream.LiveStreamListener listener) {
        ZoomLiveLectureDetail zoomLiveLectureDetail = Util.convert(liveEventDetail.toString(), ZoomLiveLectureDetail.class);
        Util.openLink(context, zoomLiveLectureDetail.getLink());
    }


    /**
     * Returns early when the SDK has no meeting service, so there is nothing to remove from.
     */
    private void removeAllMeetingListeners(MeetingServiceListener... listeners) {
        if (ZoomSDK.getInstance().getMeetingService() == null)
            return;
        for (MeetingServiceListener listener : listeners)
            ZoomSDK.getInstance().getMeetingService().removeListener(listener);
    }

    /**
     * Dismisses its dialog on any status change, whatever the status or error code.
     */
    static class DismissDialogListener implements MeetingServiceListener {
        private final Dialog dialog;

        public DismissDialogListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode, int internalErrorCode) {
            if (dialog != null)
                dialog.dismiss();
        }
    }
}
