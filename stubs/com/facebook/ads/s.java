// Stand-in for the Facebook Audience Network SDK (obfuscated names): a network with no ad to give. Not the real SDK.
package com.facebook.ads;

/** Rewarded video listener: a(ad, error) failed, a(ad) loaded, b() reward completed, c() closed. */
public interface s {
    void a(a_2 ad, b_2 error);

    void a(a_2 ad);

    void b();

    void c();
}
