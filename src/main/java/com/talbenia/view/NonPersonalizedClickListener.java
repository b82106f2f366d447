/*
 * Click handler that stores CONSENT_NO for the splash's context through setUserConsent, then
 * reports onConsent(false) to the splash callback if one is set. The refusal is stored even when
 * no callback is set.
 */
package com.talbenia.view;

import android.view.View;

import com.talbenia.ad.TalbeniaAd;

/**
 * Handles the non-personalized ads button: stores the refusal, then tells the callback.
 */
class NonPersonalizedClickListener implements View.OnClickListener {
    final FlatSplash.Listeners listeners;

    NonPersonalizedClickListener(FlatSplash.Listeners listeners) {
        this.listeners = listeners;
    }

    @Override
    public void onClick(View v) {
        TalbeniaAd.setUserConsent(this.listeners.splash.getContext(), TalbeniaAd.CONSENT_NO);

        if (this.listeners.splash.dataHolder.callback != null)
            this.listeners.splash.dataHolder.callback.onConsent(false);
    }
}
