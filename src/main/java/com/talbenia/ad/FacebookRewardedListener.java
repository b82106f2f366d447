/*
 * Relays Audience Network rewarded-video events to an AdCallback, each guarded against null.
 */
package com.talbenia.ad;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

class FacebookRewardedListener extends FacebookProvider.FacebookEmptyListener {
    final FacebookProvider provider;
    final AdCallback callback;

    FacebookRewardedListener(FacebookProvider provider, AdCallback callback) {
        super();
        this.provider = provider;
        this.callback = callback;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        if (callback != null) callback.onError();
    }

    @Override
    public void onRewardedVideoClosed() {
        // Closing reports onClosed whether or not the reward was granted.
        if (callback != null) callback.onClosed();
    }

    @Override
    public void onRewardedVideoCompleted() {
        // The reward is recorded before onCompleted, so the callback already sees
        // isRewardedCompleted true and every TalbeniaAd format off.
        TalbeniaAd.markRewardGranted(provider.context);
        if (callback != null) callback.onCompleted();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (callback != null) callback.onLoaded();
    }
}
