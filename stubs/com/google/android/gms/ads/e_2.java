// Stand-in for the Google Mobile Ads SDK (obfuscated names): a network with no ad to give. Not the real SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** Banner view: an empty view that never shows an ad. */
public class e_2 extends FrameLayout {
    public e_2(Context context) {
        super(context);
    }

    public void setAdSize(d_2 size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Load: no ad to load, and no listener to tell. */
    public void a(c_2 request) {
    }

    /** Destroy. */
    public void a() {
    }
}
