// Stand-in for the Google Mobile Ads SDK (obfuscated names): a network with no ad to give. Not the real SDK.
package com.google.android.gms.ads;

import android.os.Bundle;

/** Ad request. */
public final class c_2 {
    private c_2() {
    }

    /** Ad request builder. */
    public static final class a_2 {
        /** Adds network extras; nothing here reads them. */
        public a_2 a(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        /** Builds the request. */
        public c_2 a() {
            return new c_2();
        }
    }
}
