// Stand-in for the AppLovin SDK: a network with no ad to give. Not the real SDK.
package com.applovin.sdk;

public final class AppLovinAdSize {
    public static final AppLovinAdSize BANNER = new AppLovinAdSize();
    public static final AppLovinAdSize INTERSTITIAL = new AppLovinAdSize();

    private AppLovinAdSize() {
    }
}
