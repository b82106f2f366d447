/*
 * Reports that a rewarded ad was hidden as onClosed on the adapter's current rewardedCallback, and
 * does nothing when that is null.
 */
package com.talbenia.ad;

import com.startapp.android.publish.adsCommon.Ad;

class StartAppRewardedShowListener extends StartAppAdapter.NoOpStartAppListener {
    final StartAppAdapter adapter;

    StartAppRewardedShowListener(StartAppAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void adHidden(Ad ad) {
        if (adapter.rewardedCallback != null)
            adapter.rewardedCallback.onClosed();
    }
}
