/*
 * Base layout that places ads around a content frame. initialize creates the ad object from XML
 * attributes. onCreate puts a banner strip at the top or bottom and a frame filling the rest, then
 * loads interstitial and rewarded ads with the callbacks held here. A configuration change reloads
 * each enabled ad type and onDestroy releases the ad object. Subclasses put their content into
 * getFrame() after calling super.onCreate().
 */
package com.talbenia.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.talbenia.ad.AdCallback;
import com.talbenia.ad.TalbeniaAd;
import com.talbenia.lib.Helper;

@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class LayoutAd extends Layout {
    // Created in initialize; every later step, including onConfigurationChanged, assumes it is
    // non-null.
    TalbeniaAd ads;

    public LayoutAd(Context context) {
        super(context);
    }

    public TalbeniaAd ad() {
        return ads;
    }

    RelativeLayout banner;

    private FrameLayout frame;

    // Null until onCreate; subclasses add their content here after calling super.onCreate().
    protected FrameLayout getFrame() {
        return frame;
    }

    @Override
    public void initialize(AttributeSet attrs, int defStyle) {
        ads = new TalbeniaAd(this.getContext());
        ads.setXml(attrs, defStyle);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change such as rotation reloads every enabled ad type; the banner goes
        // back into the same container.
        if(ads.isBanner()) {
            ads.loadBanner();
            ads.showBanner(banner);
        }
        if(ads.isInter())
            ads.loadInter(interCallback);
        if(ads.isRewarded())
            ads.loadRewarded(rewardedCallback);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (this.getId() == 0)
            Helper.assignId(this);

        this.frame = new FrameLayout(this.getContext());

        banner = new RelativeLayout(this.getContext());
        banner.setGravity(Gravity.CENTER_HORIZONTAL);

        ads.create();

        if(ads.isBanner()) {
            ads.loadBanner();
            banner.setBackgroundColor(ads.getBannerColor());
            ads.showBanner(banner);
        }

        // The frame's ABOVE or BELOW rule refers to this id, so it is assigned even when no banner
        // is shown.
        Helper.assignId(banner);

        RelativeLayout.LayoutParams lp;

        lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        if(ads.getBannerGravity() == Gravity.TOP) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.addView(banner, lp);

        lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        // Example: with top gravity the banner sits at the top and the frame runs from below it to
        // the bottom edge; otherwise the banner sits at the bottom and the frame runs from the top
        // to just above it.
        if(ads.getBannerGravity() == Gravity.TOP) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.BELOW, banner.getId());
        } else {
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ABOVE, banner.getId());
        }
        this.addView(frame, lp);

        if(ads.isInter())
            ads.loadInter(interCallback);
        if(ads.isRewarded())
            ads.loadRewarded(rewardedCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ads.destroy();
    }

    public LayoutAd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LayoutAd(Context context, int defStyle) {
        super(context, defStyle);
    }

    // Ignores every ad event.
    static class EmptyAdCallback implements AdCallback {
        EmptyAdCallback() {}

        @Override
        public void onError() {}

        @Override
        public void onLoaded() {}

        @Override
        public void onCompleted() {}

        @Override
        public void onClosed() {}
    }

    // Both callbacks are built with the instance fields, before initialize runs, and reused for
    // every load.
    private AdCallback interCallback = new InterAdCallback(this);

    private AdCallback rewardedCallback = new RewardedAdCallback(this);
}
