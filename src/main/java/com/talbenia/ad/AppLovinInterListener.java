/*
 * Handles an AppLovin interstitial load: a received ad is stored in owner.interAd before onLoaded
 * fires, so the callback can show it at once; failure becomes onError.
 */
package com.talbenia.ad;

import com.applovin.sdk.AppLovinAd;

class AppLovinInterListener extends AppLovinAds.NoOpAppLovinListener {
    final AppLovinAds owner;

    AppLovinInterListener(AppLovinAds owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        owner.interAd = appLovinAd;

        if (owner.interCallback != null) owner.interCallback.onLoaded();
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        if (owner.interCallback != null) owner.interCallback.onError();
    }
}
