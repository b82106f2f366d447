/*
 * Maps AppLovin rewarded-ad outcomes to the owner's rewardedCallback, read afresh at each event so
 * it follows whatever callback the owner holds then; every handler does nothing while that
 * callback is null.
 */
package com.talbenia.ad;

import com.applovin.sdk.AppLovinAd;

import java.util.Map;

/**
 * Decline, rejection and a video closed before its end map to onClosed; over quota and validation
 * failure map to onError.
 */
class AppLovinRewardedListener extends AppLovinAds.NoOpAppLovinListener {
    final AppLovinAds owner;

    AppLovinRewardedListener(AppLovinAds owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
        if (owner.rewardedCallback != null) {
            owner.rewardedCallback.onClosed();
        }
    }

    @Override
    public void userOverQuota(AppLovinAd appLovinAd, Map<String, String> response) {
        if (owner.rewardedCallback != null) {
            owner.rewardedCallback.onError();
        }
    }

    @Override
    public void userRewardRejected(AppLovinAd appLovinAd, Map<String, String> response) {
        if (owner.rewardedCallback != null) {
            owner.rewardedCallback.onClosed();
        }
    }

    @Override
    public void validationRequestFailed(AppLovinAd appLovinAd, int responseCode) {
        if (owner.rewardedCallback != null) {
            owner.rewardedCallback.onError();
        }
    }

    /**
     * Grants the reward only when the video was fully watched.
     */
    @Override
    public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
        // A partial view goes through userDeclinedToViewAd, giving onClosed and no reward; for
        // example percentViewed 80 with fullyWatched false ends here.
        if (!fullyWatched) {
            userDeclinedToViewAd(appLovinAd);
            return;
        }
        // Storing the reward first means every format in TalbeniaAd is already off when
        // onCompleted runs.
        TalbeniaAd.markRewardGranted(owner.context);
        if (owner.rewardedCallback != null) {
            owner.rewardedCallback.onCompleted();
        }
    }
}
