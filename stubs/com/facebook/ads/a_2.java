// Stand-in for the Facebook Audience Network SDK (obfuscated names): a network with no ad to give. Not the real SDK.
package com.facebook.ads;

/** An ad, as passed to listeners. */
public interface a_2 {
}
