// Stand-in for the Google Mobile Ads SDK (obfuscated names): a network with no ad to give. Not the real SDK.
package com.google.android.gms.ads;

/** Ad size. */
public final class d_2 {
    public static final d_2 g = new d_2();

    private d_2() {
    }
}
