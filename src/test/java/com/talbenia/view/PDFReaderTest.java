/*
 * Walks the app's TalbeniaMenu, built on a PopupMenu's Menu, to the PDF reader entry. It then
 * checks that drawLayout gives a PDFReader whose ad object already exists while the layout has no
 * children.
 */
package com.talbenia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.talbenia.app.MainActivity;
import com.talbenia.lib.R;
import com.talbenia.lib.TalbeniaMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PDFReaderTest {
    @Test
    public void menuDrawsAnEmptyAdLayout() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = new PopupMenu(activity, new View(activity)).getMenu();
        TalbeniaMenu talbenia = new TalbeniaMenu(activity, menu);
        talbenia.create();
        // The menu item id is the style resource itself, so findItem looks the item up by
        // R.style.MenuPDFReader.
        talbenia.select(menu.findItem(R.style.MenuPDFReader));
        // Selecting the item is what makes the menu report that a layout should be drawn.
        assertTrue(talbenia.shouldDraw());

        Layout layout = talbenia.drawLayout();
        assertTrue(layout instanceof PDFReader);
        assertNotNull(((PDFReader) layout).ad());
        assertEquals(0, layout.getChildCount()); // its frame comes with onCreate, behind the key check
    }
}
