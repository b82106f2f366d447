// Stand-in for the Google Mobile Ads SDK: a network with no ad to give. Not the real SDK.
package com.google.android.gms.ads;

/** Ad listener base: every event is a no-op here. */
public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
