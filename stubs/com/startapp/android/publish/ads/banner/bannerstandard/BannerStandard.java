// Stand-in for the StartApp SDK: a network with no ad to give. Not the real SDK.
package com.startapp.android.publish.ads.banner.bannerstandard;

import android.content.Context;
import android.widget.FrameLayout;

/** An empty view: it never shows an ad. */
public class BannerStandard extends FrameLayout {
    public BannerStandard(Context context) {
        super(context);
    }

    public void setAdTag(String adTag) {
    }
}
