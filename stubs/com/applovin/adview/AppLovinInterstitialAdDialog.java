// Stand-in for the AppLovin SDK: a network with no ad to give. Not the real SDK.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

public class AppLovinInterstitialAdDialog {
    AppLovinInterstitialAdDialog() {
    }

    /** Nothing is ever displayed, so the listener is never called. */
    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
    }

    /** No ad can be shown. */
    public void showAndRender(AppLovinAd ad) {
    }
}
