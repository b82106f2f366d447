// Stand-in for the Google Mobile Ads SDK: a network with no ad to give. Not the real SDK.
package com.google.ads.mediation.admob;

/** Only used as the key for network extras on an ad request. */
public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
