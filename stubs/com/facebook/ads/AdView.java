// Stand-in for the Facebook Audience Network SDK: a network with no ad to give. Not the real SDK.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** Banner ad view: an empty view that never shows an ad. */
public class AdView extends FrameLayout {
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    public void destroy() {
    }

    /** No ad to load, and no listener to tell. */
    public void loadAd() {
    }
}
