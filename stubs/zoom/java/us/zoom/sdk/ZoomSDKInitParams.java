package us.zoom.sdk;

/**
 * Stand-in for the Zoom meeting SDK's {@code us.zoom.sdk.ZoomSDKInitParams}: the app's SDK key and
 * secret, and Zoom's domain.
 */
public class ZoomSDKInitParams {
    public String appKey;
    public String appSecret;
    public String domain;
}
