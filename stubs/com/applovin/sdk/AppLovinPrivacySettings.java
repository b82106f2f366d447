// Stand-in for the AppLovin SDK: a network with no ad to give. Not the real SDK.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinPrivacySettings {
    private AppLovinPrivacySettings() {
    }

    public static void setHasUserConsent(boolean hasConsent, Context context) {
    }
}
