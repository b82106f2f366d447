/*
 * Dialog button listener that opens the store's details page for the app's own package name. It
 * uses an ACTION_VIEW Intent, so the system picks the app that handles the link.
 */
package com.talbenia.lib;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * OK of the rate dialog: opens the app's store page.
 */
class RateAppListener implements DialogInterface.OnClickListener {
    final TalbeniaMenu menu;

    RateAppListener(TalbeniaMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        menu.context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + menu.context.getPackageName())));
    }
}
