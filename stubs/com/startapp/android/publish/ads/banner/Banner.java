// Stand-in for the StartApp SDK: a network with no ad to give. Not the real SDK.
package com.startapp.android.publish.ads.banner;

import android.app.Activity;
import android.content.Context;

import com.startapp.android.publish.ads.banner.bannerstandard.BannerStandard;

/** An empty view: it never shows an ad. */
public class Banner extends BannerStandard {
    public Banner(Activity activity) {
        super(activity);
    }

    public Banner(Context context) {
        super(context);
    }
}
