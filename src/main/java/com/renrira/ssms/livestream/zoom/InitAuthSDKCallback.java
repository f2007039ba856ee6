package com.renrira.ssms.livestream.zoom;

import us.zoom.sdk.ZoomSDKInitializeListener;

/**
 * Hears the result of initialising the meeting SDK through {@link InitAuthSDKHelper}.
 */
public interface InitAuthSDKCallback extends ZoomSDKInitializeListener {
}
