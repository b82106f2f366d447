// Stand-in for the Facebook Audience Network SDK (obfuscated names): a network with no ad to give. Not the real SDK.
package com.facebook.ads;

/** Ad error. */
public final class b_2 {
    b_2() {
    }
}
