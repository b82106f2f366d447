/*
 * OK-button handler for the rewarded dialog; calls the active provider directly, since
 * TalbeniaAd.showRewarded would only reopen the dialog.
 */
package com.talbenia.ad;

import android.content.DialogInterface;

class ShowRewardedClickListener implements DialogInterface.OnClickListener {
    final TalbeniaAd owner;

    ShowRewardedClickListener(TalbeniaAd owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activeProvider.showRewarded();
    }
}
