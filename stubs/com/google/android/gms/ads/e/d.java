// Stand-in for the Google Mobile Ads SDK (obfuscated names): a network with no ad to give. Not the real SDK.
package com.google.android.gms.ads.e;

/** Rewarded video listener. b(int) is the load failure, X() loaded, N() closed, a(b_2) rewarded. */
public interface d {
    void G();

    void I();

    void O();

    void b();

    void N();

    void X();

    void a(b_2 rewardItem);

    void b(int errorCode);
}
