package com.talbenia.ad;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.talbenia.lib.Helper;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.e_2;

/**
 * Admob needs appId in addition to each unit id; any empty one turns that ad kind off.
 */
class AdmobProvider implements AdProvider {
    final Context context;
    private final String appId;
    private final String bannerUnitId;
    private final String interUnitId;
    private final String rewardedUnitId;
    private e_2 bannerView;
    private com.google.android.gms.ads.h interAd;
    private com.google.android.gms.ads.e.c_2 rewardedAd;

    AdmobProvider(Context context, String appId, String bannerUnitId, String interUnitId, String rewardedUnitId) {
        this.context = context;
        this.appId = appId;
        this.bannerUnitId = bannerUnitId;
        this.interUnitId = interUnitId;
        this.rewardedUnitId = rewardedUnitId;
    }

    @Override
    public void create() {
        // Initialises with appId; called only through TalbeniaAd.create().
        com.google.android.gms.ads.i.a(context, appId);
    }

    @Override
    public void destroy() {
        if (bannerView != null) {
            bannerView.a();
            bannerView = null;
        }
        if (interAd != null) {
            interAd = null;
        }
        if (rewardedAd != null) {
            // The rewarded ad is released with the context before the reference is dropped.
            rewardedAd.c(context);
            rewardedAd.b(context);
            rewardedAd = null;
        }
    }

    @Override
    public boolean isBanner() {
        return !Helper.empty(appId) && !Helper.empty(bannerUnitId);
    }

    @Override
    public boolean isInter() {
        return !Helper.empty(appId) && !Helper.empty(interUnitId);
    }

    @Override
    public boolean isRewarded() {
        return !Helper.empty(appId) && !Helper.empty(rewardedUnitId);
    }

    @Override
    public boolean isRewardedAvailable() {
        // False until loadRewarded has run; rewardedAd is null before that.
        return rewardedAd != null && rewardedAd.ea();
    }

    @Override
    public void loadBanner() {
        // The previous banner view is released before a new one replaces it.
        if (bannerView != null) bannerView.a();

        bannerView = new e_2(context);
        bannerView.setAdSize(d_2.g);
        bannerView.setAdUnitId(bannerUnitId);
        bannerView.a(buildAdRequest());
    }

    @Override
    public void loadInter(AdCallback callback) {
        // A new interstitial is built on every load, and the listener is attached after the
        // request.
        interAd = new com.google.android.gms.ads.h(context);
        interAd.a(interUnitId);
        interAd.a(buildAdRequest());
        interAd.a(new AdmobInterListener(this, callback));
    }

    @Override
    public void loadRewarded(AdCallback callback) {
        // The previous rewarded ad is released before a new one is obtained.
        if (rewardedAd != null) {
            rewardedAd.c(context);
            rewardedAd.b(context);
        }

        rewardedAd = com.google.android.gms.ads.i.a(context);
        // The listener is set before loading so load events reach it.
        rewardedAd.a(new AdmobRewardedListener(this, callback));
        rewardedAd.a(rewardedUnitId, buildAdRequest());
        rewardedAd.a(context);
    }

    @Override
    public void showBanner(ViewGroup container) {
        // Requires loadBanner first. Adding the same view twice without reloading makes addView
        // throw, because the view already has a parent.
        container.addView(bannerView);
    }

    @Override
    public void showInter() {
        if (interAd != null && interAd.b()) interAd.c();
    }

    @Override
    public void showRewarded() {
        if (rewardedAd.ea()) rewardedAd.show();
    }

    private com.google.android.gms.ads.c_2 buildAdRequest() {
        Bundle extras = new Bundle();

        // Only an explicit YES asks for personalised ads. ASK, including a stored value that was
        // never set, sends npa=1 like NO.
        switch (TalbeniaAd.getUserConsent(context)) {
            case TalbeniaAd.CONSENT_YES:
                // make personalized ads
                break;
            case TalbeniaAd.CONSENT_NO:
            case TalbeniaAd.CONSENT_ASK:
            default:
                // make no personalized ads
                extras.putString("npa", "1");
                break;
        }

        com.google.android.gms.ads.c_2.a_2 builder = new com.google.android.gms.ads.c_2.a_2();
        builder.a(AdMobAdapter.class, extras);
        return builder.a();
    }

    /**
     * No-op base so listeners override only the events they use.
     */
    static class AdmobEmptyListener implements com.google.android.gms.ads.e.d {
        @Override
        public void G() {
        }

        @Override
        public void I() {
        }

        @Override
        public void O() {
        }

        @Override
        public void b() {
        }

        @Override
        public void N() {
        }

        @Override
        public void X() {
        }

        @Override
        public void a(com.google.android.gms.ads.e.b_2 rewardItem) {
        }

        @Override
        public void b(int error) {
        }
    }
}
