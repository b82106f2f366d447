/*
 * Drives the splash screen under Robolectric with native graphics, building each FlatSplash on the
 * MainActivity held by the test instance. launch() runs onCreate and then sets a callback that
 * writes every event as a string into the shared calls list, so tests can compare the exact order
 * of events. The tests check three things: agreeing moves from the policy panel to the consent
 * panel, the consent choice is stored and replayed on later launches, and each link in the policy
 * text reaches the callback with its URL and label.
 */
package com.talbenia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.talbenia.ad.TalbeniaAd;
import com.talbenia.app.MainActivity;
import com.talbenia.lib.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlatSplashTest {
    /**
     * JUnit makes a new test instance for each test, so every splash built within one test shares
     * this activity and can read the consent stored through it.
     */
    private final Activity activity = Robolectric.buildActivity(MainActivity.class).create().get();
    private final List<String> calls = new ArrayList<>();

    private FlatSplash launch() {
        FlatSplash splash = new FlatSplash(activity, R.style.Splash);
        splash.onCreate();
        // The callback is set only after onCreate, yet replayed consents still appear in calls
        // during launch(), as the expected list in the first test shows.
        splash.data().setCallback(new FlatSplash.Callback() {
            public void onAgree() { calls.add("agree"); }
            public void onEula(String url, String text) { calls.add("eula " + url + " " + text); }
            public void onPrivacy(String url, String text) { calls.add("privacy " + url + " " + text); }
            public void onConsent(boolean personalized) { calls.add("consent " + personalized); }
        });
        return splash;
    }

    @Test
    public void agreeAndConsentAreRememberedAndReplayed() {
        FlatSplash splash = launch();
        assertEquals(View.VISIBLE, splash.view().getPolicyWrapper().getVisibility());
        assertEquals(View.GONE, splash.view().getConsentWrapper().getVisibility());

        // Clicking agree hides the policy panel and shows the consent panel in its place.
        splash.view().getAgree().performClick();
        assertEquals(View.GONE, splash.view().getPolicyWrapper().getVisibility());
        assertEquals(View.VISIBLE, splash.view().getConsentWrapper().getVisibility());
        splash.view().getNonPersonalizedAds().performClick();
        // The choice is stored through TalbeniaAd for the activity, which is what lets the next
        // launch read it back.
        assertEquals(TalbeniaAd.CONSENT_NO, TalbeniaAd.getUserConsent(activity));

        FlatSplash later = launch();
        // After agreeing, a later launch opens with the consent panel visible so the choice can be
        // changed.
        assertEquals(View.VISIBLE, later.view().getConsentWrapper().getVisibility());
        later.view().getPersonalizedAds().performClick();
        assertEquals(TalbeniaAd.CONSENT_YES, TalbeniaAd.getUserConsent(activity));
        // This third launch is not clicked at all; it only adds the replay of the stored
        // personalized choice.
        launch();
        // Traced: the first splash gives agree and consent false from its two clicks, the second
        // replays false and then records true from its click, and the third replays true.
        assertEquals(List.of("agree", "consent false", "consent false", "consent true", "consent true"), calls);
    }

    @Test
    public void splashImageReplacesIconNameAndVersion() {
        FlatSplash plain = launch();
        assertEquals(View.VISIBLE, plain.view().getSplashWrapper().getVisibility());
        assertEquals(View.GONE, plain.view().getSplashImage().getVisibility());
        // There is no onCreate call here, so the constructor alone sets the wrapper and image
        // visibility from the style.
        FlatSplash image = new FlatSplash(activity, R.style.Splash_Image);
        assertEquals(View.GONE, image.view().getSplashWrapper().getVisibility());
        assertEquals(View.VISIBLE, image.view().getSplashImage().getVisibility());
    }

    @Test
    public void policyLinksReachTheCallback() {
        TextView policy = launch().view().getPolicy();
        // The text is measured and laid out at 480 px wide so that getLayout() can map character
        // offsets to x and y positions.
        policy.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        policy.layout(0, 0, 480, policy.getMeasuredHeight());
        Spannable text = (Spannable) policy.getText();
        for (URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
            // The tap aims one character past the link's start, so the point falls inside the span
            // and not on its left edge.
            int offset = text.getSpanStart(link) + 1;
            android.text.Layout layout = policy.getLayout();
            float x = policy.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset);
            // Two pixels above the baseline keeps y within the link's line.
            float y = policy.getTotalPaddingTop() + layout.getLineBaseline(layout.getLineForOffset(offset)) - 2;
            // Only ACTION_UP is sent because LinkMovementMethod fires a link on release, and the
            // assert checks that the event was consumed.
            MotionEvent up = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
            assertTrue(policy.getMovementMethod().onTouchEvent(policy, text, up));
        }
        // Each link reports its URL and its visible label to the matching callback method.
        assertEquals(List.of("eula https://www.example.com/eula.html End User License Agreement",
                "privacy https://www.example.com/privacy.html Privacy Policy"), calls);
    }
}
