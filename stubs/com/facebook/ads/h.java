// Stand-in for the Facebook Audience Network SDK (obfuscated names): a network with no ad to give. Not the real SDK.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** Banner ad view: an empty view that never shows an ad. */
public class h extends FrameLayout {
    public h(Context context, String placementId, e size) {
        super(context);
    }

    /** Destroy. */
    public void a() {
    }

    /** Load: no ad to load, and no listener to tell. */
    public void b() {
    }
}
