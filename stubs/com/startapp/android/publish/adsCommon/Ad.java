// Stand-in for the StartApp SDK: a network with no ad to give. Not the real SDK.
package com.startapp.android.publish.adsCommon;

public abstract class Ad {
}
