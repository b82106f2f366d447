// Stand-in for the Google Mobile Ads SDK (obfuscated names): a network with no ad to give. Not the real SDK.
package com.google.android.gms.ads;

/** Ad listener base: every event is a no-op here. */
public abstract class a_2 {
    /** Load failed, with an error code. */
    public void a(int errorCode) {
    }

    /** Loaded. */
    public void d() {
    }

    /** Closed. */
    public void a() {
    }
}
