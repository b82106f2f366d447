package com.talbenia.view;

import com.talbenia.ad.AdCallback;

/**
 * Loads the next interstitial once the shown one is closed.
 */
class InterAdCallback implements AdCallback {
    final LayoutAd layout;

    InterAdCallback(LayoutAd layout) {
        this.layout = layout;
    }

    @Override
    public void onError() {}

    @Override
    public void onLoaded() {}

    @Override
    public void onCompleted() {}

    @Override
    public void onClosed() {
        layout.ads.loadInter(this);
    }
}
