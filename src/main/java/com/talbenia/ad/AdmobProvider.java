/*
 * Wraps the AdMob SDK behind AdProvider for one app id and three ad unit ids, keeping the latest
 * banner view, interstitial and rewarded ad in fields. Each load replaces the stored ad and wires
 * a listener that reports to the caller's AdCallback, while the show methods act on whatever the
 * last load stored. Every request carries extras built from the consent stored at load time.
 */
package com.talbenia.ad;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.talbenia.lib.Helper;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

class AdmobProvider implements AdProvider {
    /**
     * Package-visible so AdmobRewardedListener can pass it to TalbeniaAd.markRewardGranted.
     */
    final Context context;
    private final String appId;
    private final String bannerUnitId;
    private final String interUnitId;
    private final String rewardedUnitId;
    private AdView bannerView;
    private InterstitialAd interAd;
    private RewardedVideoAd rewardedAd;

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
        MobileAds.initialize(context, appId);
    }

    @Override
    public void destroy() {
        // Releases the banner view and the rewarded ad and clears all three fields, so shows after
        // this need a new load.
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        if (interAd != null) {
            interAd = null;
        }
        if (rewardedAd != null) {
            rewardedAd.pause(context);
            rewardedAd.destroy(context);
            rewardedAd = null;
        }
    }

    @Override
    public boolean isBanner() {
        // A format counts as configured only when Helper.empty is false for both appId and that
        // format's unit id; TalbeniaAd checks this before any load or show.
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
        return rewardedAd != null && rewardedAd.isLoaded();
    }

    @Override
    public void loadBanner() {
        // Destroys any previous banner view, so only the newest is kept; it starts loading at once
        // but is attached only by showBanner.
        if (bannerView != null) bannerView.destroy();

        bannerView = new AdView(context);
        bannerView.setAdSize(AdSize.SMART_BANNER);
        bannerView.setAdUnitId(bannerUnitId);
        bannerView.loadAd(buildAdRequest());
    }

    @Override
    public void loadInter(AdCallback callback) {
        // Each call replaces the previous interstitial with a fresh one whose listener routes
        // load, failure and close to callback.
        interAd = new InterstitialAd(context);
        interAd.setAdUnitId(interUnitId);
        interAd.loadAd(buildAdRequest());
        interAd.setAdListener(new AdmobInterListener(this, callback));
    }

    @Override
    public void loadRewarded(AdCallback callback) {
        // The previous rewarded ad is paused and destroyed first; the listener is set before
        // loadAd so the load result reaches callback.
        if (rewardedAd != null) {
            rewardedAd.pause(context);
            rewardedAd.destroy(context);
        }

        rewardedAd = MobileAds.getRewardedVideoAdInstance(context);
        rewardedAd.setRewardedVideoAdListener(new AdmobRewardedListener(this, callback));
        rewardedAd.loadAd(rewardedUnitId, buildAdRequest());
        rewardedAd.resume(context);
    }

    @Override
    public void showBanner(ViewGroup container) {
        // Needs a prior loadBanner, since the field is null before it; a view can have only one
        // parent, so calling again without a new loadBanner adds an already attached view.
        container.addView(bannerView);
    }

    @Override
    public void showInter() {
        if (interAd != null && interAd.isLoaded()) interAd.show();
    }

    @Override
    public void showRewarded() {
        // Assumes loadRewarded has run; TalbeniaAd reaches this only from its dialog button,
        // offered when isRewardedAvailable is true.
        if (rewardedAd.isLoaded()) rewardedAd.show();
    }

    /**
     * For CONSENT_YES the bundle stays empty; any other value yields npa=1 in the AdMob adapter
     * extras.
     */
    private AdRequest buildAdRequest() {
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

        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        return builder.build();
    }

    /**
     * Empty handlers for every rewarded-video event, so subclasses override only the events they
     * report.
     */
    static class AdmobEmptyListener implements RewardedVideoAdListener {
        @Override
        public void onRewardedVideoAdOpened() {
        }

        @Override
        public void onRewardedVideoStarted() {
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
        }

        @Override
        public void onRewardedVideoCompleted() {
        }

        @Override
        public void onRewardedVideoAdClosed() {
        }

        @Override
        public void onRewardedVideoAdLoaded() {
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int error) {
        }
    }
}
