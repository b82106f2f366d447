/*
 * Wraps the Facebook Audience Network SDK behind AdProvider with one placement id per format and
 * no SDK setup in create. Each load destroys the ad it replaces, builds a new one and wires a
 * listener to the caller's AdCallback. The show methods act on the last loaded ad, and destroy
 * releases all three.
 */
package com.talbenia.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.talbenia.lib.Helper;
import com.facebook.ads.Ad;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

class FacebookProvider implements AdProvider {
    /**
     * Package-visible for FacebookRewardedListener, which passes it to
     * TalbeniaAd.markRewardGranted.
     */
    final Context context;
    private final String bannerId;
    private final String interId;
    private final String rewardedId;
    private AdView bannerAd;
    private InterstitialAd interAd;
    private RewardedVideoAd rewardedAd;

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
            bannerAd.destroy();
            bannerAd = null;
        }
        if (interAd != null) {
            interAd.destroy();
            interAd = null;
        }
        if (rewardedAd != null) {
            rewardedAd.destroy();
            rewardedAd = null;
        }
    }

    @Override
    public boolean isBanner() {
        // Unlike AdMob, only the placement id itself has to be non-empty.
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
        return rewardedAd != null && rewardedAd.isAdLoaded();
    }

    @Override
    public void loadBanner() {
        // The previous banner is destroyed first; the new BANNER_HEIGHT_50 view loads now but is
        // attached only by showBanner.
        if (bannerAd != null) bannerAd.destroy();

        bannerAd = new AdView(context, bannerId, AdSize.BANNER_HEIGHT_50);
        bannerAd.loadAd();
    }

    @Override
    public void loadInter(AdCallback callback) {
        if (interAd != null) interAd.destroy();

        interAd = new InterstitialAd(context, interId);
        interAd.setAdListener(new FacebookInterListener(this, callback));
        interAd.loadAd();
    }

    @Override
    public void loadRewarded(AdCallback callback) {
        if (rewardedAd != null) rewardedAd.destroy();

        rewardedAd = new RewardedVideoAd(context, rewardedId);
        rewardedAd.setAdListener(new FacebookRewardedListener(this, callback));
        rewardedAd.loadAd();
    }

    @Override
    public void showBanner(ViewGroup container) {
        // Needs a prior loadBanner; the field is null before it.
        container.addView(bannerAd);
    }

    @Override
    public void showInter() {
        if (interAd != null && interAd.isAdLoaded()) interAd.show();
    }

    @Override
    public void showRewarded() {
        // Assumes loadRewarded has run; TalbeniaAd calls this only from its dialog button, offered
        // when isRewardedAvailable is true.
        if (rewardedAd.isAdLoaded()) rewardedAd.show();
    }

    /**
     * Empty bodies for the display, click, impression and rewarded events of both listener
     * interfaces, leaving onError and onAdLoaded to subclasses.
     */
    abstract static class FacebookEmptyListener implements InterstitialAdListener, RewardedVideoAdListener {
        @Override
        public void onAdClicked(Ad ad) {
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
        }

        @Override
        public void onRewardedVideoCompleted() {
        }

        @Override
        public void onRewardedVideoClosed() {
        }
    }
}
