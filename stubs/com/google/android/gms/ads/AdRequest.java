// Stand-in for the Google Mobile Ads SDK: a network with no ad to give. Not the real SDK.
package com.google.android.gms.ads;

import android.os.Bundle;

public final class AdRequest {
    /** Error code passed on every failed load: no ad to fill the request. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        /** Nothing here reads the extras. */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
