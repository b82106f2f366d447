// Stand-in for the Facebook Audience Network SDK: a network with no ad to give. Not the real SDK.
package com.facebook.ads;

public interface RewardedVideoAdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
