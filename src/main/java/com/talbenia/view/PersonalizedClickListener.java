/*
 * Click handler that stores CONSENT_YES for the splash's context through setUserConsent, then
 * reports onConsent(true) to the splash callback if one is set. The consent is stored even when no
 * callback is set.
 */
package com.talbenia.view;

import android.view.View;

import com.talbenia.ad.TalbeniaAd;

/**
 * Handles the personalized ads button: stores the consent, then tells the callback.
 */
class PersonalizedClickListener implements View.OnClickListener {
    final FlatSplash.Listeners listeners;

    PersonalizedClickListener(FlatSplash.Listeners listeners) {
        this.listeners = listeners;
    }

    @Override
    public void onClick(View v) {
        TalbeniaAd.setUserConsent(this.listeners.splash.getContext(), TalbeniaAd.CONSENT_YES);

        if (this.listeners.splash.dataHolder.callback != null)
            this.listeners.splash.dataHolder.callback.onConsent(true);
    }
}
