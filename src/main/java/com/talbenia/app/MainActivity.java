/*
 * Starts on a FlatSplash view and moves to the main layout only when the splash reports consent.
 * Until then menu and layout stay null, which is why the back and destroy handlers check them.
 * After consent a TalbeniaMenu built on the toolbar's menu tracks the selected item. draw swaps
 * that item's Layout into the content area, keeps one Layout alive at a time and drives its
 * lifecycle. EULA and privacy links open in an external viewer.
 */
package com.talbenia.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.talbenia.lib.R;
import com.talbenia.lib.TalbeniaMenu;
import com.talbenia.view.FlatSplash;
import com.talbenia.view.Layout;

/**
 * The app's start: the splash until consent is given, then the menu of the theme's talbeniaMenu
 * style in the toolbar, with the selected view item drawn below it.
 */
public class MainActivity extends AppCompatActivity
        implements FlatSplash.Callback, Toolbar.OnMenuItemClickListener {
    private TalbeniaMenu menu;
    private Layout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FlatSplash splash = new FlatSplash(this, R.style.Splash);
        splash.onCreate();
        setContentView(splash);
        // The callback is set after the splash is shown; onConsent later replaces the whole
        // content view with the main layout.
        splash.data().setCallback(this);
    }

    @Override
    public void onAgree() {
    }

    @Override
    public void onEula(String url, String text) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void onPrivacy(String url, String text) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void onConsent(boolean personalized) {
        setContentView(R.layout.main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setOnMenuItemClickListener(this);

        menu = new TalbeniaMenu(this, toolbar.getMenu());
        menu.create();
        menu.setToolbar(toolbar);
        menu.setHeader(findViewById(R.id.header), R.id.header_icon, R.id.header_title, R.id.header_subtitle);
        // The first item is selected and drawn at once, so a screen shows without a tap.
        menu.select(menu.getFirst());
        draw();
    }

    private void draw() {
        // The old Layout gets onDestroy before it leaves the view tree. drawLayout may return
        // null, which leaves the content area empty.
        if (layout != null)
            layout.onDestroy();
        ViewGroup content = findViewById(R.id.content);
        content.removeAllViews();
        layout = menu.drawLayout();
        if (layout != null) {
            content.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layout.onCreate();
            layout.onResume();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        menu.select(item);
        // When shouldDraw is false the selection changes but the current layout stays in place.
        if (menu.shouldDraw())
            draw();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (layout != null)
            layout.onResume();
    }

    @Override
    public void onBackPressed() {
        if (menu == null || !menu.onBackPressed())
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (layout != null)
            layout.onDestroy();
        if (menu != null)
            menu.destroy();
        super.onDestroy();
    }
}
