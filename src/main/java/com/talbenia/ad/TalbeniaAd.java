/*
 * Front end for banner, interstitial and rewarded ads: it keeps per-format settings, registers at
 * most one provider per network and, in create(), picks one active provider that later load and
 * show calls go to. The expected order is the set* methods or setXml, then create(), then loads
 * and shows, then destroy(); before create() activeProvider is null and every is* check is false.
 * Consent, the rotation count, the interstitial counter and two flags live in the default
 * SharedPreferences, which the provider listeners also write through markRewardGranted.
 */
package com.talbenia.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

import com.talbenia.lib.Helper;
import com.talbenia.lib.R;
import com.talbenia.lib.Theme;

import java.util.LinkedHashMap;
import java.util.Map;

public class TalbeniaAd implements AdProvider {
    /**
     * Stored consent values; CONSENT_ASK is also returned when nothing has been saved.
     */
    public static final int CONSENT_ASK = 0;
    public static final int CONSENT_YES = 1;
    public static final int CONSENT_NO = 2;

    /**
     * Prefixed with the class name to keep them apart from the app's own keys; KEY_AD_COUNT drives
     * provider rotation and only setUserConsent raises it.
     */
    private static final String KEY_CONSENT_USER = TalbeniaAd.class.getName() + ".consent.user";
    private static final String KEY_CONSENT_TIME = TalbeniaAd.class.getName() + ".consent.time";
    private static final String KEY_AD_COUNT = TalbeniaAd.class.getName() + ".ad.count";
    private static final String KEY_INTER_COUNT = TalbeniaAd.class.getName() + ".ad.inter";
    private static final String KEY_INTER_SHOWN = TalbeniaAd.class.getName() + ".ad.shown";
    private static final String KEY_REWARDED_COMPLETED = TalbeniaAd.class.getName() + ".ad.rewarded";

    private final Context context;
    private final SharedPreferences prefs;
    private final BannerConfig bannerConfig;
    private final InterConfig interConfig;
    private final RewardedConfig rewardedConfig;
    /**
     * Keyed by provider class, so a repeated setAdmob, setFacebook or setStartApp replaces the
     * earlier instance; LinkedHashMap keeps first-insertion order, which fixes each provider's
     * index in create().
     */
    private final Map<Class, AdProvider> providers;
    /**
     * Never put in providers; create() uses it as the fallback.
     */
    private final AppLovinAds appLovinProvider;

    /**
     * Package-visible for ShowRewardedClickListener; null until create() runs.
     */
    AdProvider activeProvider;

    /**
     * Defaults: banner on, black, bottom; interstitial on every 10 showInterEvery calls; rewarded
     * on with dialog texts from string resources.
     */
    public TalbeniaAd(Context context) {
        this.context = context;

        appLovinProvider = new AppLovinAds(context);
        providers = new LinkedHashMap<>();
        bannerConfig = new BannerConfig(true, Color.BLACK, Gravity.BOTTOM);
        interConfig = new InterConfig(true, 10);
        rewardedConfig = new RewardedConfig(true,
                context.getString(R.string.talbenia_ad_available),
                context.getString(R.string.talbenia_ad_unavailable));

        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static long getTimeConsent(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return prefs.getLong(KEY_CONSENT_TIME, 0);
    }

    public static int getUserConsent(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return prefs.getInt(KEY_CONSENT_USER, CONSENT_ASK);
    }

    /**
     * Old values are read before apply, so the time changes only when the consent does: saving YES
     * over a stored YES keeps the earlier time. Each call also adds one to the ad count, changing
     * which provider the next create() picks, and clears the interstitial counter, the shown flag
     * and the reward flag, turning ads back on after a reward.
     */
    public static void setUserConsent(Context context, int consent) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        prefs.edit()
                .putInt(KEY_CONSENT_USER, consent)
                .putLong(KEY_CONSENT_TIME, getUserConsent(context) == consent ?
                        getTimeConsent(context) :
                        System.currentTimeMillis())
                .putInt(KEY_AD_COUNT, prefs.getInt(KEY_AD_COUNT, 0) + 1)
                .putInt(KEY_INTER_COUNT, 0)
                .putBoolean(KEY_INTER_SHOWN, false)
                .putBoolean(KEY_REWARDED_COMPLETED, false)
                .apply();
    }

    @Override
    public void create() {
        String alKey = null;
        // A NameNotFoundException leaves alKey null, which is still hashed and compared.
        try {
            alKey = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("applovin.sdk.key");
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Any mismatch throws IllegalStateException before a provider is picked.
        if (!"FuinJVWMhwEYRIMvljBOCA".equals(Helper.md5(alKey))) {
            throw new IllegalStateException("You are not allowed to replace applovin.sdk.key in AndroidManifest.xml");
        }

        int adCount = prefs.getInt(KEY_AD_COUNT, 0);
        int providerCount = providers.size();

        // every fifth count (or when no other provider is set) falls back to AppLovin
        if (providerCount == 0 || adCount % 5 == 0) {
            activeProvider = appLovinProvider;
        } else {
            // The index skips the AppLovin slots: with two providers, adCount 6 gives (6 - 1) % 2
            // = 1, the second registered, and 7 gives (7 - 1) % 2 = 0, the first; 5 and the
            // default 0 go to AppLovin.
            activeProvider = providers.values().toArray(new AdProvider[0])
                    [(adCount - adCount / 5) % providerCount];
        }

        // The provider's SDK is set up only if at least one format is usable, so nothing is
        // initialised when all are disabled or a reward is recorded.
        if (isBanner() || isInter() || isRewarded()) {
            activeProvider.create();
        }
    }

    @Override
    public void destroy() {
        // Mirrors create(): with every format off, including after a recorded reward, the
        // provider's destroy is skipped.
        if (isBanner() || isInter() || isRewarded()) {
            activeProvider.destroy();
        }
    }

    public int getBannerColor() {
        return bannerConfig.color;
    }

    public int getBannerGravity() {
        return bannerConfig.gravity;
    }

    @Override
    public boolean isBanner() {
        // Each is* gate needs the format enabled, an active provider with ids for it, and no
        // recorded reward.
        return bannerConfig.enabled
                && activeProvider != null
                && activeProvider.isBanner()
                && !isRewardedCompleted();
    }

    @Override
    public boolean isInter() {
        return interConfig.enabled
                && activeProvider != null
                && activeProvider.isInter()
                && !isRewardedCompleted();
    }

    public boolean isInterShown() {
        return prefs.getBoolean(KEY_INTER_SHOWN, false);
    }

    @Override
    public boolean isRewarded() {
        return rewardedConfig.enabled
                && activeProvider != null
                && activeProvider.isRewarded()
                && !isRewardedCompleted();
    }

    @Override
    public boolean isRewardedAvailable() {
        return isRewarded() && activeProvider.isRewardedAvailable();
    }

    public boolean isRewardedCompleted() {
        return prefs.getBoolean(KEY_REWARDED_COMPLETED, false);
    }

    @Override
    public void loadBanner() {
        if (isBanner()) activeProvider.loadBanner();
    }

    @Override
    public void loadInter(AdCallback callback) {
        if (isInter()) activeProvider.loadInter(callback);
    }

    @Override
    public void loadRewarded(AdCallback callback) {
        if (isRewarded()) activeProvider.loadRewarded(callback);
    }

    public void setAdmob(String appId, String bannerId, String interId, String rewardedId) {
        providers.put(AdmobProvider.class, new AdmobProvider(context, appId, bannerId, interId, rewardedId));
    }

    public void setBanner(boolean enabled) {
        bannerConfig.enabled = enabled;
    }

    public void setBannerColor(int color) {
        bannerConfig.color = color;
    }

    public void setBannerGravity(int gravity) {
        bannerConfig.gravity = gravity;
    }

    public void setFacebook(String bannerId, String interId, String rewardedId) {
        providers.put(FacebookProvider.class, new FacebookProvider(context, bannerId, interId, rewardedId));
    }

    public void setInter(boolean enabled) {
        interConfig.enabled = enabled;
    }

    public void setInterEvery(int every) {
        interConfig.every = every;
    }

    public void setLangAvailable(String text) {
        rewardedConfig.availableText = text;
    }

    public void setLangUnavailable(String text) {
        rewardedConfig.unavailableText = text;
    }

    public void setRewarded(boolean enabled) {
        rewardedConfig.enabled = enabled;
    }

    public void setStartApp(String appId) {
        providers.put(StartAppAdapter.class, new StartAppAdapter(context, appId));
    }

    /**
     * Format switches apply first, and provider ids are read only if a format stays enabled; the
     * other attributes default to current values, so omitted ones keep earlier settings.
     */
    public void setXml(AttributeSet set, int defStyleAttr) {
        if (!Theme.available(set, defStyleAttr)) return;

        Theme theme = new Theme(context, set, defStyleAttr,
                R.styleable.TalbeniaAd, R.styleable.TalbeniaAd_talbeniaAd);

        setBanner(theme.getBoolean(R.styleable.TalbeniaAd_banner, bannerConfig.enabled));
        setInter(theme.getBoolean(R.styleable.TalbeniaAd_inter, interConfig.enabled));
        setRewarded(theme.getBoolean(R.styleable.TalbeniaAd_rewarded, rewardedConfig.enabled));
        if (bannerConfig.enabled || interConfig.enabled || rewardedConfig.enabled) {
            if (theme.getBoolean(R.styleable.TalbeniaAd_admob, false)) {
                setAdmob(theme.getString(R.styleable.TalbeniaAd_admobId),
                        theme.getString(R.styleable.TalbeniaAd_admobBanner),
                        theme.getString(R.styleable.TalbeniaAd_admobInter),
                        theme.getString(R.styleable.TalbeniaAd_admobRewarded));
            }
            if (theme.getBoolean(R.styleable.TalbeniaAd_facebook, false)) {
                setFacebook(theme.getString(R.styleable.TalbeniaAd_facebookBanner),
                        theme.getString(R.styleable.TalbeniaAd_facebookInter),
                        theme.getString(R.styleable.TalbeniaAd_facebookRewarded));
            }
            if (theme.getBoolean(R.styleable.TalbeniaAd_startApp, false)) {
                setStartApp(theme.getString(R.styleable.TalbeniaAd_startAppId));
            }
        }
        if (theme.hasValue(R.styleable.TalbeniaAd_langAvailable)) {
            setLangAvailable(theme.getString(R.styleable.TalbeniaAd_langAvailable, rewardedConfig.availableText));
        }
        if (theme.hasValue(R.styleable.TalbeniaAd_langUnavailable)) {
            setLangUnavailable(theme.getString(R.styleable.TalbeniaAd_langUnavailable, rewardedConfig.unavailableText));
        }
        setInterEvery(theme.getInteger(R.styleable.TalbeniaAd_interEvery, interConfig.every));
        setBannerGravity(theme.getInteger(R.styleable.TalbeniaAd_bannerGravity, bannerConfig.gravity));
        setBannerColor(theme.getColor(R.styleable.TalbeniaAd_bannerColor, bannerConfig.color));
        theme.recycle();
    }

    @Override
    public void showBanner(ViewGroup container) {
        if (isBanner()) activeProvider.showBanner(container);
    }

    @Override
    public void showInter() {
        if (isInter()) {
            activeProvider.showInter();
            // The flag is set whenever the gate passes, whether or not the provider had a loaded
            // interstitial.
            prefs.edit().putBoolean(KEY_INTER_SHOWN, true).apply();
        }
    }

    /**
     * Shows on every multiple of interConfig.every: with 10, counts 10, 20 and 30 show and others
     * only store the count. A zero every makes the modulo throw ArithmeticException.
     */
    public void showInterEvery() {
        if (!isInter()) return;

        int interCount = prefs.getInt(KEY_INTER_COUNT, 0) + 1;
        if (interCount % interConfig.every == 0) {
            showInter();
        }
        prefs.edit().putInt(KEY_INTER_COUNT, interCount).apply();
    }

    @Override
    public void showRewarded() {
        // With a loaded ad the dialog offers OK, which shows it through ShowRewardedClickListener;
        // otherwise it shows the unavailable text with Cancel only.
        android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(context);
        if (isRewardedAvailable()) {
            dialog.setMessage(rewardedConfig.availableText);
            dialog.setPositiveButton(android.R.string.ok, new ShowRewardedClickListener(this));
        } else {
            dialog.setMessage(rewardedConfig.unavailableText);
        }
        dialog.setNegativeButton(android.R.string.cancel, null);
        dialog.show();
    }

    /**
     * Mutable, in-memory holders written by the set* methods and setXml, unlike the counters kept
     * in preferences.
     */
    private static class BannerConfig {
        boolean enabled;
        int color, gravity;

        BannerConfig(boolean enabled, int color, int gravity) {
            this.enabled = enabled;
            this.color = color;
            this.gravity = gravity;
        }
    }

    private static class InterConfig {
        boolean enabled;
        int every;

        InterConfig(boolean enabled, int every) {
            this.enabled = enabled;
            this.every = every;
        }
    }

    private static class RewardedConfig {
        boolean enabled;
        String availableText, unavailableText;

        RewardedConfig(boolean enabled, String availableText, String unavailableText) {
            this.enabled = enabled;
            this.availableText = availableText;
            this.unavailableText = unavailableText;
        }
    }

    /**
     * Sets the reward flag, turning every format off, and resets consent to CONSENT_ASK, so later
     * AdMob requests carry npa=1 until setUserConsent stores a new choice.
     */
    static void markRewardGranted(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .edit()
                .putBoolean(KEY_REWARDED_COMPLETED, true)
                .putInt(KEY_CONSENT_USER, CONSENT_ASK)
                .apply();
    }
}
