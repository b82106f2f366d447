// Stand-in for the Google Mobile Ads SDK: a network with no ad to give. Not the real SDK.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoCompleted();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdLoaded();

    void onRewarded(RewardItem rewardItem);

    void onRewardedVideoAdFailedToLoad(int errorCode);
}
