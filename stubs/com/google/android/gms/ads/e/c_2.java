// Stand-in for the Google Mobile Ads SDK (obfuscated names): a network with no ad to give. Not the real SDK.
package com.google.android.gms.ads.e;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Rewarded video ad. */
public final class c_2 {
    /** Error code passed on every failed load: no ad to fill the request. */
    private static final int NO_FILL = 3;

    private d listener;

    /** Sets the listener. */
    public void a(d listener) {
        this.listener = listener;
    }

    /**
     * Load: always fails. The failure is posted to the main looper and goes to the listener set
     * at that time.
     */
    public void a(String adUnitId, com.google.android.gms.ads.c_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            d current = listener;
            if (current != null) current.b(NO_FILL);
        });
    }

    /** Resume. */
    public void a(Context context) {
    }

    /** Destroy. */
    public void b(Context context) {
    }

    /** Pause. */
    public void c(Context context) {
    }

    /** Is loaded. */
    public boolean ea() {
        return false;
    }

    /** Nothing was loaded, so nothing is shown. */
    public void show() {
    }
}
