package us.zoom.sdk;

/**
 * Stand-in for the Zoom meeting SDK's {@code us.zoom.sdk.ZoomSDKInitializeListener}: the result of
 * {@link ZoomSDK#initialize}.
 */
public interface ZoomSDKInitializeListener {
    void onZoomSDKInitializeResult(int errorCode, int internalErrorCode);

    void onZoomAuthIdentityExpired();
}
