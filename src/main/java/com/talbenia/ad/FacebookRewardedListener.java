package com.talbenia.ad;

/**
 * The reward event marks the reward granted before onCompleted. A null callback is allowed.
 */
class FacebookRewardedListener extends FacebookProvider.FacebookEmptyListener {
    final FacebookProvider provider;
    final AdCallback callback;

    FacebookRewardedListener(FacebookProvider provider, AdCallback callback) {
        super();
        this.provider = provider;
        this.callback = callback;
    }

    @Override
    public void a(com.facebook.ads.a_2 ad, com.facebook.ads.b_2 adError) {
        if (callback != null) callback.onError();
    }

    @Override
    public void c() {
        if (callback != null) callback.onClosed();
    }

    @Override
    public void b() {
        TalbeniaAd.markRewardGranted(provider.context);
        if (callback != null) callback.onCompleted();
    }

    @Override
    public void a(com.facebook.ads.a_2 ad) {
        if (callback != null) callback.onLoaded();
    }
}
