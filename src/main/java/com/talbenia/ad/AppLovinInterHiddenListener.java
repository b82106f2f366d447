/*
 * Reports the closing of an AppLovin interstitial as onClosed on the owner's interCallback, read
 * at event time.
 */
package com.talbenia.ad;

import com.applovin.sdk.AppLovinAd;

class AppLovinInterHiddenListener extends AppLovinAds.NoOpAppLovinListener {
    final AppLovinAds owner;

    AppLovinInterHiddenListener(AppLovinAds owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        if (owner.interCallback != null) {
            owner.interCallback.onClosed();
        }
    }
}
