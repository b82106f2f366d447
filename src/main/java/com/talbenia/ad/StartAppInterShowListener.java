/*
 * Reports the end of an interstitial display as onClosed on the adapter's current interCallback,
 * and ignores it when no callback is set.
 */
package com.talbenia.ad;

import com.startapp.android.publish.adsCommon.Ad;

class StartAppInterShowListener extends StartAppAdapter.NoOpStartAppListener {
    final StartAppAdapter adapter;

    StartAppInterShowListener(StartAppAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void adHidden(Ad ad) {
        if (adapter.interCallback != null)
            adapter.interCallback.onClosed();
    }
}
