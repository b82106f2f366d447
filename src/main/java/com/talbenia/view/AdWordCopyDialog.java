/*
 * Word copy dialog from the dictionary search library that, when dismissed, calls showInterEvery
 * on the ad object of the dictionary reached through the listener passed in.
 */
package com.talbenia.view;

import android.content.Context;

import app.dictionary.search.DictionaryDatabase;
import app.dictionary.search.WordCopyDialog;

class AdWordCopyDialog extends WordCopyDialog {
    final Dictionary.DictionaryListener listener;

    AdWordCopyDialog(Dictionary.DictionaryListener listener,
                     Context context, DictionaryDatabase db, long rowid, int wordColumn, String query, String bookmarkText) {
        super(context, db, rowid, wordColumn, query, bookmarkText);

        this.listener = listener;
    }

    @Override
    public void onDismissed() {
        listener.dictionary.ad().showInterEvery();
    }
}
