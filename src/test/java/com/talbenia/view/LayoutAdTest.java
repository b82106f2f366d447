/*
 * Checks how a PDFReader, as a LayoutAd, drives its ad provider. The private activeProvider of its
 * TalbeniaAd is swapped for a reflective proxy that answers true to every method returning boolean
 * and logs every other method's name followed by its arguments. The test fires a configuration
 * change, the interstitial and rewarded callbacks, and onDestroy. It then compares the banner's
 * visibility and the full log against the expected sequence.
 */
package com.talbenia.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.widget.RelativeLayout;

import com.talbenia.ad.AdCallback;
import com.talbenia.ad.TalbeniaAd;
import com.talbenia.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// onCreate runs create() (the key check) before it builds the banner box and places it by
// bannerGravity, so that part is not run; the box it would build is set directly.
@RunWith(RobolectricTestRunner.class)
public class LayoutAdTest {
    /**
     * Opens a private field of the given class so the test can read it or replace its value.
     */
    static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @Test
    public void reloadsOnConfigurationChangeAndCallbacksReloadOrHideBanner() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PDFReader reader = new PDFReader(activity, R.style.Ads);
        reader.banner = new RelativeLayout(activity);
        List<Object> calls = new ArrayList<>();
        Class<?> type = Class.forName("com.talbenia.ad.AdProvider");
        field(TalbeniaAd.class, "activeProvider").set(reader.ads, Proxy.newProxyInstance(
                type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
                    // Answering boolean queries with true lets the layout go on to its load and
                    // show calls, and only those calls reach the log.
                    if (m.getReturnType() == boolean.class) return true;
                    calls.add(m.getName());
                    if (args != null) calls.addAll(Arrays.asList(args));
                    return null;
                }));
        // The callbacks the layout keeps are read out so the test can fire them and can check that
        // each reload passes back the same object.
        AdCallback inter = (AdCallback) field(LayoutAd.class, "interCallback").get(reader);
        AdCallback rewarded = (AdCallback) field(LayoutAd.class, "rewardedCallback").get(reader);

        reader.onConfigurationChanged(new Configuration());
        inter.onError();
        inter.onLoaded();
        inter.onCompleted();
        inter.onClosed();
        rewarded.onError();
        rewarded.onLoaded();
        rewarded.onClosed();
        // Failing, loading or closing the rewarded ad leaves the banner shown; completing it is
        // what hides the banner.
        assertEquals(View.VISIBLE, reader.banner.getVisibility());
        rewarded.onCompleted();
        assertEquals(View.GONE, reader.banner.getVisibility());
        reader.onDestroy();
        // showBanner receives the very box set as reader.banner, each load carries its callback
        // object, and destroy from onDestroy comes last.
        assertEquals(Arrays.asList("loadBanner", "showBanner", reader.banner, "loadInter", inter,
                "loadRewarded", rewarded, "loadInter", inter, "loadRewarded", rewarded, "destroy"), calls);
    }
}
