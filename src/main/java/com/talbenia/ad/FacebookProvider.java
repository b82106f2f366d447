package com.talbenia.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.talbenia.lib.Helper;
import com.facebook.ads.s;

/**
 * Every ad kind depends only on its own placement id. No SDK setup happens in create().
 */
class FacebookProvider implements AdProvider {
    final Context context;
    private final String bannerId;
    private final String interId;
    private final String rewardedId;
    private com.facebook.ads.h bannerAd;
    private com.facebook.ads.l interAd;
    private com.facebook.ads.q rewardedAd;

    FacebookProvider(Context context, String bannerId,
                     String interId, String rewardedId) {
        this.context = context;
        this.bannerId = bannerId;
        this.interId = interId;
        this.rewardedId = rewardedId;
    }

    @Override
    public void create() {
    }

    @Override
    public void destroy() {
        if (bannerAd != null) {
            bannerAd.a();
            bannerAd = null;
        }
        if (interAd != null) {
            interAd.a();
            interAd = null;
        }
        if (rewardedAd != null) {
            rewardedAd.a();
            rewardedAd = null;
        }
    }

    @Override
    public boolean isBanner() {
        return !Helper.empty(bannerId);
    }

    @Override
    public boolean isInter() {
        return !Helper.empty(interId);
    }

    @Override
    public boolean isRewarded() {
        return !Helper.empty(rewardedId);
    }

    @Override
    public boolean isRewardedAvailable() {
        // False until loadRewarded has run; rewardedAd is null before that.
        return rewardedAd != null && rewardedAd.b();
    }

    @Override
    public void loadBanner() {
        // Each load releases the previous ad object before building a new one. The same holds for
        // interstitial and rewarded.
        if (bannerAd != null) bannerAd.a();

        bannerAd = new com.facebook.ads.h(context, bannerId, com.facebook.ads.e.c);
        bannerAd.b();
    }

    @Override
    public void loadInter(AdCallback callback) {
        if (interAd != null) interAd.a();

        interAd = new com.facebook.ads.l(context, interId);
        interAd.a(new FacebookInterListener(this, callback));
        interAd.c();
    }

    @Override
    public void loadRewarded(AdCallback callback) {
        if (rewardedAd != null) rewardedAd.a();

        rewardedAd = new com.facebook.ads.q(context, rewardedId);
        rewardedAd.a(new FacebookRewardedListener(this, callback));
        rewardedAd.c();
    }

    @Override
    public void showBanner(ViewGroup container) {
        // Requires loadBanner first. Adding the same view again without reloading makes addView
        // throw, because it already has a parent.
        container.addView(bannerAd);
    }

    @Override
    public void showInter() {
        if (interAd != null && interAd.b()) interAd.d();
    }

    @Override
    public void showRewarded() {
        if (rewardedAd.b()) rewardedAd.d();
    }

    /**
     * Implements both listener interfaces with no-ops so subclasses override only what they need.
     */
    abstract static class FacebookEmptyListener implements com.facebook.ads.o, s {
        @Override
        public void b(com.facebook.ads.a_2 ad) {
        }

        @Override
        public void c(com.facebook.ads.a_2 ad) {
        }

        @Override
        public void d(com.facebook.ads.a_2 ad) {
        }

        @Override
        public void e(com.facebook.ads.a_2 ad) {
        }

        @Override
        public void b() {
        }

        @Override
        public void c() {
        }
    }
}
