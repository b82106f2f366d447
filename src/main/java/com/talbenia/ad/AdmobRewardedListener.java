package com.talbenia.ad;

/**
 * The reward event marks the reward granted before onCompleted, so the callback already sees ads
 * disabled.
 */
class AdmobRewardedListener extends AdmobProvider.AdmobEmptyListener {
    final AdmobProvider provider;
    final AdCallback callback;

    AdmobRewardedListener(AdmobProvider provider, AdCallback callback) {
        super();
        this.provider = provider;
        this.callback = callback;
    }

    @Override
    public void N() {
        if (callback != null) callback.onClosed();
    }

    @Override
    public void X() {
        if (callback != null) callback.onLoaded();
    }

    @Override
    public void a(com.google.android.gms.ads.e.b_2 rewardItem) {
        // Written before the callback runs so the flag is set even if the callback throws.
        TalbeniaAd.markRewardGranted(provider.context);
        if (callback != null) callback.onCompleted();
    }

    @Override
    public void b(int error) {
        if (callback != null) callback.onError();
    }
}
