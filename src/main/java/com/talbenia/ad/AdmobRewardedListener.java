/*
 * Turns AdMob rewarded-video events into AdCallback calls, each guarded against a null callback.
 */
package com.talbenia.ad;

import com.google.android.gms.ads.reward.RewardItem;

class AdmobRewardedListener extends AdmobProvider.AdmobEmptyListener {
    final AdmobProvider provider;
    final AdCallback callback;

    AdmobRewardedListener(AdmobProvider provider, AdCallback callback) {
        super();
        this.provider = provider;
        this.callback = callback;
    }

    @Override
    public void onRewardedVideoAdClosed() {
        if (callback != null) callback.onClosed();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        if (callback != null) callback.onLoaded();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // The reward is stored before onCompleted, so a callback checking isRewardedCompleted
        // already sees true and every TalbeniaAd format is already off.
        TalbeniaAd.markRewardGranted(provider.context);
        if (callback != null) callback.onCompleted();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int error) {
        if (callback != null) callback.onError();
    }
}
