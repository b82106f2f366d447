// Stand-in for the Google Mobile Ads SDK: a network with no ad to give. Not the real SDK.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public final class RewardedVideoAd {
    private RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Always fails. The failure is posted to the main looper and goes to the listener set at that
     * time.
     */
    public void loadAd(String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            RewardedVideoAdListener current = listener;
            if (current != null) current.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        });
    }

    public void resume(Context context) {
    }

    public void destroy(Context context) {
    }

    public void pause(Context context) {
    }

    public boolean isLoaded() {
        return false;
    }

    /** Nothing was loaded, so nothing is shown. */
    public void show() {
    }
}
