package com.talbenia.ad;

import android.view.ViewGroup;

/**
 * Contract for one ad network. TalbeniaAd calls load* and show* only after the matching is* check.
 */
interface AdProvider {
    void create();

    void destroy();

    boolean isBanner();

    boolean isInter();

    boolean isRewarded();

    boolean isRewardedAvailable();

    void loadBanner();

    void loadInter(AdCallback callback);

    void loadRewarded(AdCallback callback);

    void showBanner(ViewGroup container);

    void showInter();

    void showRewarded();
}
