/*
 * Adapts the StartApp SDK to AdProvider for one app id. create initializes the SDK with the stored
 * consent. The load methods create a fresh StartAppAd and keep the caller's AdCallback. The show
 * methods display a ready ad through listener classes that report back to those callbacks. Banners
 * need no load step, because a new banner view is built on each showBanner call, and every format
 * counts as supported only when the app id is not empty.
 */
package com.talbenia.ad;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.talbenia.lib.Helper;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.bannerstandard.BannerStandard;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.VideoListener;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

class StartAppAdapter implements AdProvider {
    final Context context;
    private final String appId;
    AdCallback interCallback;
    AdCallback rewardedCallback;
    private StartAppAd rewardedAd;
    private StartAppAd interAd;

    StartAppAdapter(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public void create() {
        // Because of this cast, create requires context to be an Activity, unlike showBanner,
        // which also accepts a plain Context.
        StartAppSDK.init((Activity) context, appId, false);
        // Splash and automatic interstitials are turned off, so ads appear only through the show
        // methods here.
        StartAppAd.disableSplash();
        StartAppAd.disableAutoInterstitial();
        PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // The consent time comes from TalbeniaAd, and only a stored consent value of 1 counts as
        // consent.
        StartAppSDK.setUserConsent(context, "pas", TalbeniaAd.getTimeConsent(context), TalbeniaAd.getUserConsent(context) == TalbeniaAd.CONSENT_YES);
    }

    @Override
    public void destroy() {
        // Only the references are cleared. Afterwards isRewardedAvailable is false and showInter
        // does nothing until the next load.
        if (interAd != null)
            interAd = null;
        if (rewardedAd != null)
            rewardedAd = null;
    }

    @Override
    public boolean isBanner() {
        return !Helper.empty(appId);
    }

    @Override
    public boolean isInter() {
        return !Helper.empty(appId);
    }

    @Override
    public boolean isRewarded() {
        return !Helper.empty(appId);
    }

    @Override
    public boolean isRewardedAvailable() {
        // A ready ad that the SDK flags as below the minimum CPM also counts as not available.
        return rewardedAd != null && rewardedAd.isReady() && !rewardedAd.isBelowMinCPM();
    }

    @Override
    public void loadBanner() {

    }

    @Override
    public void loadInter(AdCallback callback) {
        interCallback = callback;
        // A new ad object replaces the previous one on every load.
        interAd = new StartAppAd(context);
        interAd.loadAd(new StartAppInterLoadListener(this));
    }

    @Override
    public void loadRewarded(AdCallback callback) {
        rewardedCallback = callback;
        rewardedAd = new StartAppAd(context);
        StartAppRewardedLoadListener listener = new StartAppRewardedLoadListener(this);
        // The same listener receives both the load results and the video completion event, and it
        // is attached before loading starts.
        rewardedAd.setVideoListener(listener);
        rewardedAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, listener);
    }

    @Override
    public void showBanner(ViewGroup container) {
        BannerStandard view;
        try {
            // The Activity constructor is tried first. A non-Activity context makes the cast
            // throw, which falls back to the Context constructor.
            view = new Banner((Activity) context);
        } catch (ClassCastException e) {
            view = new Banner(context);
        }
        // The package name is the tag here and is also the tag passed to showAd in showInter and
        // showRewarded.
        view.setAdTag(context.getPackageName());
        container.addView(view);
    }

    @Override
    public void showInter() {
        if (interAd != null && interAd.isReady())
            interAd.showAd(context.getPackageName(), new StartAppInterShowListener(this));
    }

    @Override
    public void showRewarded() {
        // Requires loadRewarded to have run first; an ad that is not ready yet is skipped without
        // any callback.
        if (rewardedAd.isReady())
            rewardedAd.showAd(context.getPackageName(), new StartAppRewardedShowListener(this));
    }

    /**
     * Implements all load, video and display callbacks as empty, so each listener subclass
     * overrides just the events it forwards.
     */
    static class NoOpStartAppListener implements AdEventListener, VideoListener, AdDisplayListener {
        @Override
        public void onVideoCompleted() {

        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {

        }

        @Override
        public void onReceiveAd(Ad ad) {

        }

        @Override
        public void adHidden(Ad ad) {

        }

        @Override
        public void adDisplayed(Ad ad) {

        }

        @Override
        public void adClicked(Ad ad) {

        }

        @Override
        public void adNotDisplayed(Ad ad) {

        }
    }
}
