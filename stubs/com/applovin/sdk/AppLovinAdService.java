// Stand-in for the AppLovin SDK: a network with no ad to give. Not the real SDK.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public final class AppLovinAdService {
    /** Error code passed on every failed load: no ad to fill the request. */
    static final int NO_FILL = 204;

    AppLovinAdService() {
    }

    /** Always fails: the failure is posted to the main looper, as the real SDK answers later. */
    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.failedToReceiveAd(NO_FILL);
        });
    }
}
