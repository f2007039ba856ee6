package com.renrira.ssms.livestream.zoom;

import android.content.Context;

import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKInitParams;

/**
 * Initialises the meeting SDK with the app key and secret that a lecture's live details carry.
 */
public final class InitAuthSDKHelper {
    private static final InitAuthSDKHelper INSTANCE = new InitAuthSDKHelper();

    private InitAuthSDKHelper() {
    }

    public static InitAuthSDKHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The key and secret come from each lecture's live details, not from the app. The result
     * reaches the callback, and the domain is always "zoom.us".
     */
    public void initSDK(Context context, InitAuthSDKCallback callback, String appKey, String appSecret) {
        ZoomSDKInitParams params = new ZoomSDKInitParams();
        params.appKey = appKey;
        params.appSecret = appSecret;
        params.domain = "zoom.us";
        ZoomSDK.getInstance().initialize(context, callback, params);
    }
}
