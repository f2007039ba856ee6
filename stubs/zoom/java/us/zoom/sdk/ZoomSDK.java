package us.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the Zoom meeting SDK's entry point ({@code us.zoom.sdk.ZoomSDK}), which no registry
 * serves and which needs Zoom's service. Initialising answers on the main looper, as the SDK does:
 * a missing app key or secret is refused with {@link ZoomError#ZOOM_ERROR_INVALID_ARGUMENTS};
 * otherwise the SDK is ready and hands out its meeting service. There is no video.
 */
public class ZoomSDK {
    private static ZoomSDK instance;
    private final MeetingSettingsHelper meetingSettingsHelper = new MeetingSettingsHelper();
    private final SmsService smsService = new SmsService();
    private MeetingService meetingService;

    private ZoomSDK() {
    }

    public static synchronized ZoomSDK getInstance() {
        if (instance == null) {
            instance = new ZoomSDK();
        }
        return instance;
    }

    public void initialize(Context context, ZoomSDKInitializeListener listener, ZoomSDKInitParams params) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // params.domain is never read in this stub, unlike the SDK, which uses it to reach
            // Zoom's web service.
            if (TextUtils.isEmpty(params.appKey) || TextUtils.isEmpty(params.appSecret)) {
                listener.onZoomSDKInitializeResult(ZoomError.ZOOM_ERROR_INVALID_ARGUMENTS, 0);
                return;
            }
            if (meetingService == null) {
                meetingService = new MeetingService();
            }
            listener.onZoomSDKInitializeResult(ZoomError.ZOOM_ERROR_SUCCESS, 0);
        });
    }

    public boolean isInitialized() {
        return meetingService != null;
    }

    /** Ends any meeting and drops the SDK's state, as when the app's process ends. */
    public void uninitialize() {
        meetingService = null;
    }

    /** Null until the SDK is initialised. */
    public MeetingService getMeetingService() {
        return meetingService;
    }

    public MeetingSettingsHelper getMeetingSettingsHelper() {
        return meetingSettingsHelper;
    }

    public SmsService getSmsService() {
        return smsService;
    }
}
