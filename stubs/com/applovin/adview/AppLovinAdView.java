// Stand-in for the AppLovin SDK: a network with no ad to give. Not the real SDK.
package com.applovin.adview;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinAdSize;

/** An empty view: it never shows an ad. */
public class AppLovinAdView extends FrameLayout {
    public AppLovinAdView(AppLovinAdSize size, Context context) {
        super(context);
    }

    /** No ad to load, and no listener to tell. */
    public void loadNextAd() {
    }

    public void destroy() {
    }
}
