/*
 * Relays Audience Network interstitial events to an AdCallback, ignoring a null callback.
 */
package com.talbenia.ad;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

class FacebookInterListener extends FacebookProvider.FacebookEmptyListener {
    final FacebookProvider provider;
    final AdCallback callback;

    FacebookInterListener(FacebookProvider provider, AdCallback callback) {
        super();
        this.provider = provider;
        this.callback = callback;
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        if (callback != null) callback.onClosed();
        // A fresh interstitial is loaded with the same callback, which later gets another onLoaded
        // or onError; this goes straight to the provider, outside TalbeniaAd's isInter check.
        provider.loadInter(callback);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (callback != null) callback.onLoaded();
    }

    @Override
    public void onError(Ad ad, AdError error) {
        if (callback != null) callback.onError();
    }
}
