// Stand-in for the Facebook Audience Network SDK: a network with no ad to give. Not the real SDK.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void destroy() {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean isAdLoaded() {
        return false;
    }

    /**
     * Always fails. The failure is posted to the main looper and goes to the listener set at that
     * time.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            InterstitialAdListener current = listener;
            if (current != null) current.onError(this, new AdError());
        });
    }

    /** Nothing was loaded, so nothing is shown. */
    public void show() {
    }
}
