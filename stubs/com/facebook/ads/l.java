// Stand-in for the Facebook Audience Network SDK (obfuscated names): a network with no ad to give. Not the real SDK.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Interstitial ad. */
public class l implements a_2 {
    private o listener;

    public l(Context context, String placementId) {
    }

    /** Destroy. */
    public void a() {
    }

    /** Sets the listener. */
    public void a(o listener) {
        this.listener = listener;
    }

    /** Is loaded. */
    public boolean b() {
        return false;
    }

    /**
     * Load: always fails. The failure is posted to the main looper and goes to the listener set
     * at that time.
     */
    public void c() {
        new Handler(Looper.getMainLooper()).post(() -> {
            o current = listener;
            if (current != null) current.a(this, new b_2());
        });
    }

    /** Show: nothing was loaded, so nothing is shown. */
    public void d() {
    }
}
