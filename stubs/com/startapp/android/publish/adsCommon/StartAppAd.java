// Stand-in for the StartApp SDK: a network with no ad to give. Not the real SDK.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {
    public enum AdMode {
        REWARDED_VIDEO
    }

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public static void disableAutoInterstitial() {
    }

    public void loadAd(AdEventListener listener) {
        reportNoFill(listener);
    }

    public void loadAd(AdMode mode, AdEventListener listener) {
        reportNoFill(listener);
    }

    /** Nothing is ever played, so the listener is never called. */
    public void setVideoListener(VideoListener listener) {
    }

    public boolean isReady() {
        return false;
    }

    public boolean isBelowMinCPM() {
        return false;
    }

    /** Nothing was loaded, so nothing is shown. */
    public void showAd(String adTag, AdDisplayListener listener) {
    }

    /** Always fails: the failure is posted to the main looper, as the real SDK answers later. */
    private void reportNoFill(AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onFailedToReceiveAd(this);
        });
    }
}
