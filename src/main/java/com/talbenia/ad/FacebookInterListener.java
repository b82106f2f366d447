package com.talbenia.ad;

/**
 * Forwards load, error and close events. A null callback is allowed.
 */
class FacebookInterListener extends FacebookProvider.FacebookEmptyListener {
    final FacebookProvider provider;
    final AdCallback callback;

    FacebookInterListener(FacebookProvider provider, AdCallback callback) {
        super();
        this.provider = provider;
        this.callback = callback;
    }

    @Override
    public void e(com.facebook.ads.a_2 ad) {
        // After onClosed, a fresh interstitial is loaded with the same callback, so load events
        // follow the close.
        if (callback != null) callback.onClosed();
        provider.loadInter(callback);
    }

    @Override
    public void a(com.facebook.ads.a_2 ad) {
        if (callback != null) callback.onLoaded();
    }

    @Override
    public void a(com.facebook.ads.a_2 ad, com.facebook.ads.b_2 error) {
        if (callback != null) callback.onError();
    }
}
