// Stand-in for the AppLovin SDK: a network with no ad to give. Not the real SDK.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

public class AppLovinIncentivizedInterstitial {
    /** Error code passed on every failed load: no ad to fill the request. */
    private static final int NO_FILL = 204;

    private AppLovinIncentivizedInterstitial() {
    }

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    /** Always fails: the failure is posted to the main looper, as the real SDK answers later. */
    public void preload(AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.failedToReceiveAd(NO_FILL);
        });
    }

    public boolean isAdReadyToDisplay() {
        return false;
    }

    /** Nothing was loaded, so nothing is shown. */
    public void show(Context context, AppLovinAdRewardListener rewardListener,
                     AppLovinAdVideoPlaybackListener playbackListener) {
    }
}
