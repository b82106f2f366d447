// Stand-in for the Google Mobile Ads SDK (obfuscated names): a network with no ad to give. Not the real SDK.
package com.google.android.gms.ads;

import android.content.Context;

public final class i {
    private i() {
    }

    /** Initialises with an app id. */
    public static void a(Context context, String appId) {
    }

    /** Gives the rewarded video ad. */
    public static com.google.android.gms.ads.e.c_2 a(Context context) {
        return new com.google.android.gms.ads.e.c_2();
    }
}
