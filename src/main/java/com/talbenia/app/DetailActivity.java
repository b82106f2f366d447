package com.talbenia.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.talbenia.lib.R;
import com.talbenia.view.DictionaryDetail;

/**
 * The Dictionary's detailClass: shows the word that the Intent names.
 */
public class DetailActivity extends AppCompatActivity {
    private DictionaryDetail detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        detail = new DictionaryDetail(this, R.style.MenuDictionary);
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
