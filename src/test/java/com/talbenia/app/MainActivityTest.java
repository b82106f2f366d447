/*
 * Runs the first start of MainActivity: the first child of the content is the FlatSplash, whose
 * app name, version and privacy link are checked. Agreeing and then choosing personalized ads
 * reaches the ad key check, which throws, and the menu, the header and the Dictionary view are
 * then checked in place.
 */
package com.talbenia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenia.lib.R;
import com.talbenia.view.Dictionary;
import com.talbenia.view.FlatSplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void splashThenMenuThenKeyCheck() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FlatSplash splash = (FlatSplash) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Dictionary", splash.view().getAppName().getText().toString());
        assertEquals("1.0", splash.view().getAppVersion().getText().toString());
        assertTrue(splash.view().getPolicy().getText().toString().contains("Privacy Policy"));

        splash.view().getAgree().performClick();
        // The refusal is an IllegalStateException whose message names the applovin.sdk.key entry.
        IllegalStateException refused = assertThrows(IllegalStateException.class,
                () -> splash.view().getPersonalizedAds().performClick());
        assertTrue(refused.getMessage().contains("applovin.sdk.key"));

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Eight menu items with the first checked, the app name in the header and a Dictionary as
        // the first content view.
        assertEquals(8, toolbar.getMenu().size());
        assertTrue(toolbar.getMenu().getItem(0).isChecked());
        assertEquals("Dictionary", ((TextView) activity.findViewById(R.id.header_title)).getText().toString());
        assertTrue(((ViewGroup) activity.findViewById(R.id.content)).getChildAt(0) instanceof Dictionary);
    }
}
