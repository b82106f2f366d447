/*
 * Turns StartApp rewarded video events into calls on the adapter's current rewardedCallback: load
 * success becomes onLoaded, failure becomes onError, and a finished video becomes onCompleted.
 */
package com.talbenia.ad;

import com.startapp.android.publish.adsCommon.Ad;

class StartAppRewardedLoadListener extends StartAppAdapter.NoOpStartAppListener {
    final StartAppAdapter adapter;

    StartAppRewardedLoadListener(StartAppAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onFailedToReceiveAd(Ad ad) {
        if (adapter.rewardedCallback != null)
            adapter.rewardedCallback.onError();
    }

    @Override
    public void onReceiveAd(Ad ad) {
        if (adapter.rewardedCallback != null)
            adapter.rewardedCallback.onLoaded();
    }

    @Override
    public void onVideoCompleted() {
        // The reward is recorded through TalbeniaAd before the callback runs, and it is recorded
        // even when no callback is set.
        TalbeniaAd.markRewardGranted(adapter.context);
        if (adapter.rewardedCallback != null)
            adapter.rewardedCallback.onCompleted();
    }
}
