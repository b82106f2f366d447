/*
 * Relays AdMob interstitial events to an AdCallback: load failure becomes onError, load success
 * onLoaded and close onClosed, each after the base AdListener handler runs. A null callback turns
 * every event into a no-op.
 */
package com.talbenia.ad;

import com.google.android.gms.ads.AdListener;

class AdmobInterListener extends AdListener {
    final AdmobProvider provider;
    final AdCallback callback;

    AdmobInterListener(AdmobProvider provider, AdCallback callback) {
        super();
        this.provider = provider;
        this.callback = callback;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);

        if (callback != null) callback.onError();
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();

        if (callback != null) callback.onLoaded();
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();

        if (callback != null) callback.onClosed();
    }
}
