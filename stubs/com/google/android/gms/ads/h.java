// Stand-in for the Google Mobile Ads SDK (obfuscated names): a network with no ad to give. Not the real SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Interstitial ad. */
public class h {
    /** Error code passed on every failed load: no ad to fill the request. */
    private static final int NO_FILL = 3;

    private a_2 listener;

    public h(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
    }

    /**
     * Load: always fails. The failure is posted to the main looper and goes to the listener set
     * at that time, so one attached right after this call still gets it.
     */
    public void a(c_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            a_2 current = listener;
            if (current != null) current.a(NO_FILL);
        });
    }

    /** Sets the listener. */
    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Is loaded. */
    public boolean b() {
        return false;
    }

    /** Show: nothing was loaded, so nothing is shown. */
    public void c() {
    }
}
