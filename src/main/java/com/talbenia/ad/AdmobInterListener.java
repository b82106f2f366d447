package com.talbenia.ad;

/**
 * Calls each super method first, then forwards to AdCallback. A null callback is allowed and
 * ignored.
 */
class AdmobInterListener extends com.google.android.gms.ads.a_2 {
    final AdmobProvider provider;
    final AdCallback callback;

    AdmobInterListener(AdmobProvider provider, AdCallback callback) {
        super();
        this.provider = provider;
        this.callback = callback;
    }

    @Override
    public void a(int i) {
        super.a(i);

        if (callback != null) callback.onError();
    }

    @Override
    public void d() {
        super.d();

        if (callback != null) callback.onLoaded();
    }

    @Override
    public void a() {
        super.a();

        if (callback != null) callback.onClosed();
    }
}
