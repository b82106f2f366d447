/*
 * Reports only whether an AppLovin rewarded ad loaded, as onLoaded or onError on the owner's
 * rewardedCallback; unlike the interstitial listener it keeps no reference to the ad.
 */
package com.talbenia.ad;

import com.applovin.sdk.AppLovinAd;

class AppLovinRewardedLoadListener extends AppLovinAds.NoOpAppLovinListener {
    final AppLovinAds owner;

    AppLovinRewardedLoadListener(AppLovinAds owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        if (owner.rewardedCallback != null) {
            owner.rewardedCallback.onLoaded();
        }
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        if (owner.rewardedCallback != null) {
            owner.rewardedCallback.onError();
        }
    }
}
