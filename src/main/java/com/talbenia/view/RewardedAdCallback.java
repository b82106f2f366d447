package com.talbenia.view;

import android.view.View;

/**
 * A completed reward turns the ads off, so the banner is hidden; a closed rewarded ad is replaced
 * by a new one while rewarded ads are still on.
 */
class RewardedAdCallback extends LayoutAd.EmptyAdCallback {
    final LayoutAd layout;

    RewardedAdCallback(LayoutAd layout) {
        this.layout = layout;
    }

    @Override
    public void onCompleted() {
        layout.banner.setVisibility(View.GONE);
    }

    @Override
    public void onClosed() {
        layout.ads.loadRewarded(this);
    }
}
