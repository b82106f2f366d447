/*
 * Checks TalbeniaAd and its ad network providers without loading real ads: a style passed to
 * PDFReader sets up the providers, and each test sets activeProvider directly. Callbacks and fake
 * shows append single letters to events, so a whole sequence of network events is checked as one
 * string. Private fields are read by reflection, and dialog() drives the rewarded-video dialog
 * through the main looper.
 */
package com.talbenia.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.sdk.AppLovinAd;
import com.talbenia.lib.R;
import com.talbenia.view.PDFReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// create() refuses the app's key; each test begins where it ends, with activeProvider set.
@RunWith(RobolectricTestRunner.class)
public class TalbeniaAdTest {
    /**
     * The activity every provider, dialog and consent call in these tests is built on.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final StringBuilder events = new StringBuilder();
    /**
     * Logs E for an error, L for a load and X for a close; onCompleted also sets consent back to
     * yes, since markRewardGranted leaves it at ask, as consentAndGrantedReward shows.
     */
    final AdCallback rec = new AdCallback() {
        public void onError() { events.append('E'); }
        public void onLoaded() { events.append('L'); }
        public void onClosed() { events.append('X'); }
        // C: the reward was marked before onCompleted
        public void onCompleted() {
            events.append(new TalbeniaAd(activity).isRewardedCompleted() ? 'C' : 'c');
            TalbeniaAd.setUserConsent(activity, TalbeniaAd.CONSENT_YES);
        }
    };

    class Ready extends AppLovinAds {
        Ready() { super(activity); }
        public boolean isRewardedAvailable() { return true; }
        public void showInter() { events.append('I'); }
        public void showRewarded() { events.append('S'); }
    }

    /**
     * Lists the ad kinds a provider offers, for example "IR" for interstitial and rewarded without
     * a banner, and "" for none.
     */
    static String is(AdProvider p) {
        return (p.isBanner() ? "B" : "") + (p.isInter() ? "I" : "") + (p.isRewarded() ? "R" : "");
    }

    /**
     * getDeclaredField looks only at the object's own class, so the field must be declared there
     * and not in a superclass.
     */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Asks for a rewarded video, clicks the dialog's positive button only when it is shown, and
     * returns the message after the looper has run what the click posted.
     */
    String dialog(TalbeniaAd ads) {
        ads.showRewarded();
        idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        View ok = d.getButton(DialogInterface.BUTTON_POSITIVE);
        if (ok.getVisibility() == View.VISIBLE) ok.performClick();
        idle();
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    List<AdProvider> providers(TalbeniaAd ads) throws Exception {
        // The providers are kept in a map keyed by class; copying the values gives a list the test
        // may change without touching that map.
        return new ArrayList<>(((Map<Class, AdProvider>) field(ads, "providers")).values());
    }

    @Test
    public void styleSetsNetworksAndTheKeyCheckRefuses() throws Exception {
        TalbeniaAd ads = new PDFReader(activity, R.style.Ads).ad();
        // The style also carries the banner gravity and colour and one id set per network, read
        // back below from each provider's fields.
        assertThrows(IllegalStateException.class, ads::create);
        assertEquals(Gravity.TOP, ads.getBannerGravity());
        assertEquals(Color.RED, ads.getBannerColor());
        List<AdProvider> p = providers(ads);
        assertEquals(3, p.size());
        assertEquals("admob-app admob-banner admob-inter admob-rewarded", field(p.get(0), "appId")
                + " " + field(p.get(0), "bannerUnitId") + " " + field(p.get(0), "interUnitId")
                + " " + field(p.get(0), "rewardedUnitId"));
        // The Facebook provider has no banner id, which is why it offers only "IR" below.
        assertEquals("null facebook-inter facebook-rewarded", field(p.get(1), "bannerId")
                + " " + field(p.get(1), "interId") + " " + field(p.get(1), "rewardedId"));
        assertEquals("startapp-app", field(p.get(2), "appId"));
        assertEquals("BIR IR BIR", is(p.get(0)) + " " + is(p.get(1)) + " " + is(p.get(2)));
        // An empty app id turns every ad kind off for the AdMob and StartApp providers.
        assertEquals("", is(new AdmobProvider(activity, "", "b", "i", "r")) + is(new StartAppAdapter(activity, "")));

        // With the Ads_Off style there are no providers, and TalbeniaAd offers nothing even with
        // an AppLovin provider active.
        ads = new PDFReader(activity, R.style.Ads_Off).ad();
        ads.activeProvider = new AppLovinAds(activity);
        assertEquals("", is(ads));
        assertTrue(providers(ads).isEmpty());
    }

    @Test
    public void loadsReachEachNetworkAndFailToTheCallback() throws Exception {
        // AppLovin is added in front of the three style providers, so the loop covers four
        // networks in turn.
        TalbeniaAd ads = new PDFReader(activity, R.style.Ads).ad();
        List<AdProvider> all = providers(ads);
        all.add(0, new AppLovinAds(activity));
        FrameLayout box = new FrameLayout(activity);
        for (AdProvider p : all) {
            ads.activeProvider = p;
            ads.showInter(); // nothing loaded yet: nothing to show, no crash
            // Before anything has loaded, the rewarded dialog only says there is no video.
            assertEquals("No video now.", dialog(ads));
            ads.loadBanner();
            ads.showBanner(box);
            ads.loadInter(rec);
            ads.loadRewarded(rec);
            idle();
            assertEquals("No video now.", dialog(ads));
            events.append(box.getChildCount());
            ads.destroy();
        }
        // Each network logs E for the failed interstitial load and E for the failed rewarded load;
        // the digit is the box's child count, which goes 1, 2, 2, 3 because destroy() leaves
        // banners in the box and Facebook, with no banner id, adds none.
        assertEquals("EE1EE2EE2EE3", events.toString());
    }

    @Test
    public void consentAndGrantedReward() {
        // A fresh app asks for consent and has no consent time yet.
        assertEquals(TalbeniaAd.CONSENT_ASK, TalbeniaAd.getUserConsent(activity));
        assertEquals(0, TalbeniaAd.getTimeConsent(activity));
        TalbeniaAd.setUserConsent(activity, TalbeniaAd.CONSENT_YES);
        long time = TalbeniaAd.getTimeConsent(activity);
        assertTrue(time > 0);
        // Setting the same answer again five seconds later keeps the first time; only a changed
        // answer stores a new time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TalbeniaAd.setUserConsent(activity, TalbeniaAd.CONSENT_YES);
        assertEquals(time, TalbeniaAd.getTimeConsent(activity));
        TalbeniaAd.setUserConsent(activity, TalbeniaAd.CONSENT_NO);
        assertEquals(TalbeniaAd.CONSENT_NO, TalbeniaAd.getUserConsent(activity));
        assertTrue(TalbeniaAd.getTimeConsent(activity) > time);

        TalbeniaAd ads = new TalbeniaAd(activity);
        ads.activeProvider = new AppLovinAds(activity);
        // Granting the reward puts consent back to ask; while it is ask the provider offers no
        // kinds and loadInter calls back nothing.
        TalbeniaAd.markRewardGranted(activity);
        assertEquals("", is(ads));
        assertEquals(TalbeniaAd.CONSENT_ASK, TalbeniaAd.getUserConsent(activity));
        ads.loadInter(rec);
        idle();
        assertEquals("", events.toString());
        TalbeniaAd.setUserConsent(activity, TalbeniaAd.CONSENT_YES);
        assertEquals("BIR", is(ads));
    }

    @Test
    public void interEveryNthCallAndRewardedDialog() {
        // Ready stands in for a real provider, so the interstitials and the rewarded show only log
        // letters.
        TalbeniaAd ads = new PDFReader(activity, R.style.Ads).ad();
        ads.activeProvider = new Ready();
        for (int i = 1; i <= 7; i++) {
            events.append(i);
            ads.showInterEvery();
        }
        assertTrue(ads.isInterShown());
        assertEquals("Watch a video to turn the ads off?", dialog(ads));
        // showInterEvery shows an interstitial on every third call (after 3 and 6), and the
        // positive click in the dialog logs S.
        assertEquals("123I456I7S", events.toString());
    }

    /**
     * Calls each network's listener methods by hand in the order the network would and checks the
     * letters each turns into.
     */
    @Test
    public void listenersMapNetworkEvents() {
        AppLovinAds al = new AppLovinAds(activity);
        // The AppLovin and StartApp providers keep their callbacks in fields; the AdMob and
        // Facebook listeners take theirs in the constructor.
        al.interCallback = al.rewardedCallback = rec;
        AppLovinAd ad = new AppLovinAd() {};
        AppLovinInterListener ali = new AppLovinInterListener(al);
        ali.adReceived(ad);
        ali.failedToReceiveAd(0);
        assertSame(ad, al.interAd);
        new AppLovinInterHiddenListener(al).adHidden(ad);
        AppLovinRewardedLoadListener arl = new AppLovinRewardedLoadListener(al);
        arl.adReceived(ad);
        arl.failedToReceiveAd(0);
        AppLovinRewardedListener ar = new AppLovinRewardedListener(al);
        ar.userDeclinedToViewAd(ad);
        ar.userOverQuota(ad, null);
        ar.userRewardRejected(ad, null);
        ar.validationRequestFailed(ad, 0);
        ar.videoPlaybackEnded(ad, 10, false); // closed early: no reward
        ar.videoPlaybackEnded(ad, 100, true);
        events.append('|');

        AdmobProvider am = new AdmobProvider(activity, "a", "b", "i", "r");
        AdmobInterListener ai = new AdmobInterListener(am, rec);
        ai.onAdLoaded();
        ai.onAdFailedToLoad(0);
        ai.onAdClosed();
        AdmobRewardedListener amr = new AdmobRewardedListener(am, rec);
        amr.onRewardedVideoAdLoaded();
        amr.onRewardedVideoAdFailedToLoad(0);
        amr.onRewardedVideoAdClosed();
        amr.onRewarded(null);
        events.append('|');

        FacebookProvider fb = new FacebookProvider(activity, "b", "i", "r");
        com.facebook.ads.Ad fad = new com.facebook.ads.Ad() {};
        FacebookInterListener fi = new FacebookInterListener(fb, rec);
        fi.onAdLoaded(fad);
        fi.onError(fad, null);
        fi.onInterstitialDismissed(fad);
        idle(); // the interstitial loaded again on close fails
        FacebookRewardedListener fr = new FacebookRewardedListener(fb, rec);
        fr.onAdLoaded(fad);
        fr.onError(fad, null);
        fr.onRewardedVideoClosed();
        fr.onRewardedVideoCompleted();
        events.append('|');

        StartAppAdapter sa = new StartAppAdapter(activity, "s");
        sa.interCallback = sa.rewardedCallback = rec;
        StartAppInterLoadListener sil = new StartAppInterLoadListener(sa);
        sil.onReceiveAd(null);
        sil.onFailedToReceiveAd(null);
        new StartAppInterShowListener(sa).adHidden(null);
        StartAppRewardedLoadListener srl = new StartAppRewardedLoadListener(sa);
        srl.onReceiveAd(null);
        srl.onFailedToReceiveAd(null);
        srl.onVideoCompleted();
        new StartAppRewardedShowListener(sa).adHidden(null);
        // Every C is upper case, so each network marked the reward before onCompleted; the
        // Facebook block has an extra E from the reload on close, and in the StartApp block C
        // comes before X because onVideoCompleted runs before adHidden.
        assertEquals("LEXLEXEXEXC|LEXLEXC|LEXELEXC|LEXLECX", events.toString());
    }
}
