// Stand-in for the Facebook Audience Network SDK (obfuscated names): a network with no ad to give. Not the real SDK.
package com.facebook.ads;

/** Interstitial listener: a(ad, error) failed, a(ad) loaded, e(ad) closed. */
public interface o {
    void a(a_2 ad, b_2 error);

    void a(a_2 ad);

    void b(a_2 ad);

    void c(a_2 ad);

    void d(a_2 ad);

    void e(a_2 ad);
}
