package com.talbenia.view;

/**
 * Loads the next interstitial once the shown one is closed.
 */
class InterAdCallback extends LayoutAd.EmptyAdCallback {
    final LayoutAd layout;

    InterAdCallback(LayoutAd layout) {
        this.layout = layout;
    }

    @Override
    public void onClosed() {
        layout.ads.loadInter(this);
    }
}
