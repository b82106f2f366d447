/*
 * Forwards the StartApp interstitial load result to the adapter's interCallback as onLoaded or
 * onError. The callback is read when the event arrives, so a null callback drops the result.
 */
package com.talbenia.ad;

import com.startapp.android.publish.adsCommon.Ad;

class StartAppInterLoadListener extends StartAppAdapter.NoOpStartAppListener {
    final StartAppAdapter adapter;

    StartAppInterLoadListener(StartAppAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onFailedToReceiveAd(Ad ad) {
        if (adapter.interCallback != null)
            adapter.interCallback.onError();
    }

    @Override
    public void onReceiveAd(Ad ad) {
        if (adapter.interCallback != null)
            adapter.interCallback.onLoaded();
    }
}
