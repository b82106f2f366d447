package com.talbenia.ad;

/**
 * Events of one loaded ad, reported by each network's listeners.
 */
public interface AdCallback {
    void onError();

    void onLoaded();

    void onCompleted();

    void onClosed();
}
