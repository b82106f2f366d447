/*
 * Hosts a DictionaryDetail view as a whole screen and forwards the activity's lifecycle and back
 * presses to it. The Intent goes into the view's data before the title and subtitle are read from
 * that data. Copy and bookmark work on the same data through a two-item options menu.
 */
package com.talbenia.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.talbenia.lib.R;
import com.talbenia.view.DictionaryDetail;

/**
 * The Dictionary's detailClass: shows the word that the Intent names.
 */
public class DetailActivity extends AppCompatActivity {
    private DictionaryDetail detail;
    private MenuItem copy, bookmark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        detail = new DictionaryDetail(this, R.style.MenuDictionary);
        // The Intent must be set first, because the title and subtitle on the next lines are read
        // from the data it fills.
        detail.data().setIntent(getIntent());
        setTitle(detail.data().getTitle());
        getSupportActionBar().setSubtitle(detail.data().getSubtitle());
        setContentView(detail);
        detail.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        detail.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        copy = menu.add(android.R.string.copy);
        bookmark = menu.add(R.string.dictionary_bookmark).setCheckable(true);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs before each showing of the menu, so a bookmark switched by the item below shows its
        // new check state the next time the menu opens.
        bookmark.setChecked(detail.data().isBookmarked());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == copy)
            detail.data().copy();
        else if (item == bookmark)
            detail.data().switchBookmark();
        else
            return super.onOptionsItemSelected(item);
        return true;
    }

    @Override
    public void onBackPressed() {
        if (!detail.onBackPressed())
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        detail.onDestroy();
        super.onDestroy();
    }
}
