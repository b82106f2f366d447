/*
 * Handles a tap on the splash agree button. It marks the first launch as done in default shared
 * preferences and switches from the policy panel to the consent panel when consent must still be
 * asked. It then tells the host through onAgree. When consent is already yes or no, it replays a
 * click on the matching consent button's listener so the usual consent handling runs without user
 * input.
 */
package com.talbenia.view;

import android.preference.PreferenceManager;
import android.view.View;

import com.talbenia.ad.TalbeniaAd;

class AgreeClickListener implements View.OnClickListener {
    final FlatSplash.Listeners listeners;

    AgreeClickListener(FlatSplash.Listeners listeners) {
        this.listeners = listeners;
    }

    /**
     * apply() writes asynchronously; FlatSplash.onCreate reads the same key on the next launch to
     * pick the visible bottom panel.
     */
    @Override
    public void onClick(View v) {
        // Save user preference
        PreferenceManager
                .getDefaultSharedPreferences(
                        this.listeners.splash.getContext().getApplicationContext()
                )
                .edit()
                .putBoolean(FlatSplash.getFirstKey(), false)
                .apply();

        // Set layout
        if (this.listeners.splash.dataHolder.userConsent == TalbeniaAd.CONSENT_ASK) {
            this.listeners.splash.viewHolder.policyWrapper.setVisibility(View.GONE);
            this.listeners.splash.viewHolder.consentWrapper.setVisibility(View.VISIBLE);
        }

        // Callback
        if (this.listeners.splash.dataHolder.callback != null)
            this.listeners.splash.dataHolder.callback.onAgree();

        // Set user consent
        if (this.listeners.splash.dataHolder.userConsent == TalbeniaAd.CONSENT_YES)
            this.listeners.personalizedAds
                    .onClick(this.listeners.splash.viewHolder.personalizedAds);
        else if (this.listeners.splash.dataHolder.userConsent == TalbeniaAd.CONSENT_NO)
            this.listeners.nonPersonalizedAds
                    .onClick(this.listeners.splash.viewHolder.nonPersonalizedAds);
    }
}
