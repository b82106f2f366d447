/*
 * Builds a TalbeniaMenu on the menu of a Toolbar inside a started MainActivity, calling create,
 * setToolbar and setHeader in that order. Item ids are the style resources (R.style.Menu...), so
 * findItem takes them directly. Selecting a view item marks it to be drawn and drawLayout builds
 * it; selecting an action item opens a dialog or starts an activity, checked through Robolectric's
 * dialog and activity shadows.
 */
package com.talbenia.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.talbenia.app.MainActivity;
import com.talbenia.view.Dictionary;
import com.talbenia.view.WebBrowser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TalbeniaMenuTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own activity, toolbar
     * and menu.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final Toolbar toolbar = new Toolbar(activity);
    private final TalbeniaMenu menu = new TalbeniaMenu(activity, toolbar.getMenu());

    /**
     * Clicks the positive button of the newest dialog, then drains the main looper so any work the
     * click posted runs before the assertions.
     */
    private void clickPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void buildsItemsHeaderAndDrawsTheSelectedView() {
        menu.create();
        menu.setToolbar(toolbar);
        // The main layout is inflated only to supply the header's icon, title and subtitle views.
        View header = activity.getLayoutInflater().inflate(R.layout.main, null);
        menu.setHeader(header, R.id.header_icon, R.id.header_title, R.id.header_subtitle);
        Menu items = toolbar.getMenu();

        assertEquals(8, items.size());
        // Three view items in group 1, which can be checked, and five actions in group 2, which
        // cannot.
        assertEquals(3, countGroup(items, 1));
        assertEquals(5, countGroup(items, 2));
        assertTrue(items.getItem(0).isCheckable());
        assertFalse(items.getItem(3).isCheckable());
        assertEquals("Words and meanings", ((TextView) header.findViewById(R.id.header_subtitle)).getText());
        assertEquals(View.VISIBLE, toolbar.getVisibility());

        // select marks the view as needing a draw; drawLayout builds it and clears that mark, so a
        // second drawLayout is not asked for.
        menu.select(menu.getFirst());
        assertTrue(menu.shouldDraw());
        Dictionary dictionary = (Dictionary) menu.drawLayout();
        assertFalse(menu.shouldDraw());
        dictionary.view().getSearch().setText("apple");
        // Back with text in the search box clears the box and is consumed.
        assertTrue(menu.onBackPressed());
        assertEquals("", dictionary.view().getSearch().getText().toString());

        // Selecting another view unchecks the Dictionary item.
        menu.select(items.findItem(R.style.MenuWebBrowser));
        assertTrue(menu.drawLayout() instanceof WebBrowser);
        assertFalse(items.findItem(R.style.MenuDictionary).isChecked());
    }

    private static int countGroup(Menu items, int group) {
        int count = 0;
        for (int i = 0; i < items.size(); i++)
            if (items.getItem(i).getGroupId() == group) count++;
        return count;
    }

    @Test
    public void actionsOpenTheirDialogsAndPages() {
        menu.create();
        Menu items = toolbar.getMenu();
        menu.select(menu.getFirst());
        menu.drawLayout();

        // With no video to offer, Free Ads only shows a message.
        menu.select(items.findItem(R.style.MenuFreeAds));
        assertEquals("No video is available right now. Please try again later.", dialogMessage());

        menu.select(items.findItem(R.style.MenuMoreApps));
        assertEquals("https://play.google.com/store/apps/dev?id=Talbenia",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // The share intent arrives wrapped in a chooser, so the real intent is read from its
        // EXTRA_INTENT.
        menu.select(items.findItem(R.style.MenuShareApp));
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Try Dictionary: https://play.google.com/store/apps/details?id=com.talbenia.lib",
                share.getStringExtra(Intent.EXTRA_TEXT));

        menu.select(items.findItem(R.style.MenuRateApp));
        assertEquals("Do you like Dictionary? Please rate it.", dialogMessage());
        clickPositive();
        assertEquals("https://play.google.com/store/apps/details?id=com.talbenia.lib",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Close asks first; the activity finishes only after the positive click.
        menu.select(items.findItem(R.style.MenuCloseApp));
        assertEquals("Close Dictionary?", dialogMessage());
        assertFalse(activity.isFinishing());
        clickPositive();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void plainMenuHidesToolbarAndItemAndClosesAtOnce() {
        // The plain-menu style is applied to the theme before a second menu is made, so that menu
        // reads it: the toolbar is hidden, the rate item is invisible and close needs no
        // confirmation.
        activity.getTheme().applyStyle(R.style.AppTheme_PlainMenu, true);
        TalbeniaMenu plain = new TalbeniaMenu(activity, toolbar.getMenu());
        plain.create();
        plain.setToolbar(toolbar);
        assertEquals(View.GONE, toolbar.getVisibility());
        assertFalse(toolbar.getMenu().findItem(R.style.MenuRateApp_Hidden).isVisible());

        plain.select(toolbar.getMenu().findItem(R.style.MenuCloseApp_NoConfirm));
        assertTrue(activity.isFinishing());
    }
}
