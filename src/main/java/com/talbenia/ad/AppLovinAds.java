/*
 * Adapts the AppLovin SDK to AdProvider. create initializes the SDK and passes on the stored
 * consent. The load methods keep the caller's AdCallback and start a request, and the show methods
 * display what was loaded. The callback and interAd fields are package-visible so listener classes
 * built with this adapter can reach them. Banner, interstitial and rewarded formats are reported
 * as supported without condition.
 */
package com.talbenia.ad;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;

import java.util.Map;

class AppLovinAds implements AdProvider {
    final Context context;
    AdCallback rewardedCallback;
    AdCallback interCallback;
    /**
     * Nothing in this class assigns interAd; showInter does nothing while it is null.
     */
    AppLovinAd interAd;
    private AppLovinAdView bannerView;
    private AppLovinIncentivizedInterstitial rewardedAd;

    AppLovinAds(Context context) {
        this.context = context;
    }

    @Override
    public void create() {
        AppLovinSdk.initializeSdk(context);
        PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Consent is read from TalbeniaAd on each create, so a changed choice takes effect the
        // next time create runs.
        AppLovinPrivacySettings.setHasUserConsent(TalbeniaAd.getUserConsent(context) == TalbeniaAd.CONSENT_YES, context);
    }

    @Override
    public void destroy() {
        // Only the banner view is destroyed here; the rewarded object and interAd are left as they
        // are.
        if (bannerView != null)
            bannerView.destroy();
    }

    @Override
    public boolean isBanner() {
        return true;
    }

    @Override
    public boolean isInter() {
        return true;
    }

    @Override
    public boolean isRewarded() {
        return true;
    }

    @Override
    public boolean isRewardedAvailable() {
        // False before loadRewarded has run, and after it until the SDK reports the preloaded ad
        // ready.
        return rewardedAd != null && rewardedAd.isAdReadyToDisplay();
    }

    @Override
    public void loadBanner() {
        // The previous banner view is destroyed before its reference is replaced, so only one
        // banner view is held at a time. The new view is loaded here but not attached to any
        // layout until showBanner.
        if (bannerView != null) bannerView.destroy();
        bannerView = new AppLovinAdView(AppLovinAdSize.BANNER, context);
        bannerView.loadNextAd();
    }

    @Override
    public void loadInter(AdCallback callback) {
        // The callback is stored before the request starts so the listener can reach it when the
        // SDK answers.
        interCallback = callback;
        AppLovinSdk.getInstance(context).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinInterListener(this));
    }

    @Override
    public void loadRewarded(AdCallback callback) {
        rewardedCallback = callback;
        // Each call creates a new rewarded object, so any earlier preloaded one is dropped.
        rewardedAd = AppLovinIncentivizedInterstitial.create(context);
        rewardedAd.preload(new AppLovinRewardedLoadListener(this));
    }

    @Override
    public void showBanner(ViewGroup container) {
        // Android allows a view only one parent, so a banner already placed in another container
        // must be removed from it first.
        if (bannerView != null)
            container.addView(bannerView);
    }

    @Override
    public void showInter() {
        if (interAd != null) {
            // A new dialog is built on every call and given the stored ad, with a display listener
            // built on this adapter.
            AppLovinInterstitialAdDialog interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(context), context);
            interstitialAd.setAdDisplayListener(new AppLovinInterHiddenListener(this));
            interstitialAd.showAndRender(interAd);
        }
    }

    @Override
    public void showRewarded() {
        // Requires loadRewarded to have run first. The same listener object is passed as both
        // listener arguments.
        AppLovinRewardedListener listener = new AppLovinRewardedListener(this);
        rewardedAd.show(context, listener, listener);
    }

    /**
     * Implements every load, display, video playback and reward callback as empty, so subclasses
     * override only the events they handle.
     */
    static class NoOpAppLovinListener implements AppLovinAdLoadListener, AppLovinAdDisplayListener, AppLovinAdVideoPlaybackListener, AppLovinAdRewardListener {
        @Override
        public void adReceived(AppLovinAd appLovinAd) {

        }

        @Override
        public void failedToReceiveAd(int errorCode) {

        }

        @Override
        public void adDisplayed(AppLovinAd appLovinAd) {

        }

        @Override
        public void adHidden(AppLovinAd appLovinAd) {

        }

        @Override
        public void videoPlaybackBegan(AppLovinAd appLovinAd) {

        }

        @Override
        public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {

        }

        @Override
        public void userRewardVerified(AppLovinAd appLovinAd, Map<String, String> response) {

        }

        @Override
        public void userOverQuota(AppLovinAd appLovinAd, Map<String, String> response) {

        }

        @Override
        public void userRewardRejected(AppLovinAd appLovinAd, Map<String, String> response) {

        }

        @Override
        public void validationRequestFailed(AppLovinAd appLovinAd, int responseCode) {

        }

        @Override
        public void userDeclinedToViewAd(AppLovinAd appLovinAd) {

        }
    }
}
