/*
 * Dialog button listener that finishes the menu's Activity. If the menu's context is not an
 * Activity, the click does nothing.
 */
package com.talbenia.lib;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * OK of the close dialog: finishes the menu's Activity.
 */
class CloseAppListener implements DialogInterface.OnClickListener {
    final TalbeniaMenu menu;

    CloseAppListener(TalbeniaMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (menu.context instanceof Activity)
            ((Activity) menu.context).finish();
    }
}
