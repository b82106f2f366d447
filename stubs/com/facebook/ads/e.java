// Stand-in for the Facebook Audience Network SDK (obfuscated names): a network with no ad to give. Not the real SDK.
package com.facebook.ads;

/** Ad size. */
public final class e {
    public static final e c = new e();

    private e() {
    }
}
