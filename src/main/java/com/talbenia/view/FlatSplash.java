/*
 * Builds a full-screen splash over a themed background with three layers: a centered icon, name
 * and version block (or a full-size image in its place), a bottom policy panel with linked legal
 * text and an agree button, and a bottom consent panel with two ad-consent buttons. initialize
 * creates the view holder, then the data holder that styles those views from XML attributes, then
 * the click listeners. onCreate later adds the views and wires the listeners. A first-launch flag
 * in default shared preferences picks which bottom panel shows, and AgreeClickListener clears it.
 */
package com.talbenia.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenia.ad.TalbeniaAd;
import com.talbenia.lib.Helper;
import com.talbenia.lib.R;
import com.talbenia.lib.Theme;

/**
 * A simple splash screen with agree button and linked text.
 */
@SuppressWarnings("WeakerAccess,unused")
public class FlatSplash extends Layout {
    /**
     * Created in initialize before dataHolder, because TalbeniaData's constructor already changes
     * these views.
     */
    TalbeniaView viewHolder;

    /**
     * Holds the configurable texts, URLs, consent value and callback; callers reach it through
     * data().
     */
    TalbeniaData dataHolder;

    /**
     * Preference key for the first-launch flag; an absent key reads as true, so a fresh install
     * counts as a first launch.
     */
    private static final String
            firstKey = FlatSplash.class.getName() + ".first";

    /**
     * Built last in initialize; each listener reads back through this splash only when an event
     * arrives.
     */
    private Listeners listeners;

    public FlatSplash(Context context) {
        super(context);
    }

    public TalbeniaData data() {
        return dataHolder;
    }

    /**
     * Implemented by the host app; onAgree is called after the agree button is tapped, and only
     * when a callback has been set.
     */
    public interface Callback {
        void onAgree();

        void onEula(String url, String text);

        void onPrivacy(String url, String text);

        void onConsent(boolean personalized);
    }

    /**
     * Order matters: TalbeniaView must exist before TalbeniaData, whose constructor hides
     * splashImage and styles the wrappers, and listeners come last; setCallback uses listeners, so
     * it must be called after this.
     */
    @Override
    public void initialize(AttributeSet attrs, int defStyle) {
        this.setBackgroundColor(
                Theme.getColorPrimaryDark(this.getContext()));
        this.viewHolder = new TalbeniaView(this);
        this.dataHolder = new TalbeniaData(this, attrs, defStyle);
        this.listeners = new Listeners(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Arrange component

        RelativeLayout.LayoutParams lp;
        lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The icon, name and version block is centered both ways and sized to its content.
        this.addView(viewHolder.splashWrapper, lp);
        // Added after the centered wrapper so the full-size image draws on top of it. TalbeniaData
        // keeps only one of the two visible.
        this.addView(viewHolder.splashImage,
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Both bottom panels are pinned to the same bottom edge and overlap; the visibility set
        // further down keeps only one of them shown.
        this.addView(viewHolder.policyWrapper, lp);

        lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.addView(viewHolder.consentWrapper, lp);

        // Component

        final int padding = Helper.dpToPx(this.getContext(), 10);

        viewHolder.splashWrapper.addView(viewHolder.appIcon,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        viewHolder.splashWrapper.addView(viewHolder.appName,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        viewHolder.splashWrapper.addView(viewHolder.appVersion,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        viewHolder.splashWrapper.setGravity(Gravity.CENTER);
        viewHolder.splashWrapper.setOrientation(LinearLayout.VERTICAL);

        // The same 128 dp value is used as the icon's minimum and maximum width and height.
        final int appIconSize = Helper.dpToPx(this.getContext(), 128);
        viewHolder.appIcon.setMinimumWidth(appIconSize);
        viewHolder.appIcon.setMinimumHeight(appIconSize);
        viewHolder.appIcon.setMaxWidth(appIconSize);
        viewHolder.appIcon.setMaxHeight(appIconSize);
        viewHolder.appIcon.setImageDrawable(Helper.getApplicationIcon(this.getContext()));

        viewHolder.appName.setTextSize(18.0f);
        viewHolder.appName.setTypeface(viewHolder.appName.getTypeface(), Typeface.BOLD);
        viewHolder.appName.setTextColor(Color.WHITE);
        viewHolder.appName.setText(Helper.getApplicationName(this.getContext()));
        // Top padding only, to space the name away from the icon above it.
        viewHolder.appName.setPadding(0, padding, 0, 0);

        viewHolder.appVersion.setTextSize(14.0f);
        viewHolder.appVersion.setTextColor(Color.WHITE);
        viewHolder.appVersion.setText(Helper.getVersionName(this.getContext()));

        // User preference
        final SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(
                        this.getContext().getApplicationContext());

        viewHolder.policyWrapper.addView(viewHolder.policy,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        viewHolder.policyWrapper.addView(viewHolder.agree,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        viewHolder.policyWrapper.setPadding(padding, padding, padding, padding);
        viewHolder.policyWrapper.setOrientation(LinearLayout.VERTICAL);
        // First launch (flag absent or true) shows the policy panel; once agreed the flag is false
        // and the consent panel shows instead, through the mirrored condition below.
        viewHolder.policyWrapper.setVisibility(
                pref.getBoolean(firstKey, true) ? View.VISIBLE : View.GONE);
        viewHolder.policyWrapper.setClipToPadding(false);

        viewHolder.policy.setPadding(padding, padding, padding, padding);
        viewHolder.policy.setTextSize(14.0f);
        viewHolder.policy.setTextColor(Color.WHITE);
        viewHolder.policy.setLinkTextColor(Color.WHITE);
        // A transparent highlight avoids a colored block behind a link while it is pressed.
        viewHolder.policy.setHighlightColor(Color.TRANSPARENT);
        viewHolder.policy.setGravity(Gravity.CENTER);
        viewHolder.policy.setTypeface(null, Typeface.ITALIC);
        // Makes the anchor tags built by refreshLegalText clickable and hands link taps to the
        // listener set's policyMovement.
        viewHolder.policy.setMovementMethod(listeners.policyMovement);

        // Button text uses the dark primary color, which is also the splash background unless a
        // splash color is configured.
        viewHolder.agree.setTextColor(Theme.getColorPrimaryDark(this.getContext()));
        viewHolder.agree.setOnClickListener(listeners.agree);

        viewHolder.consentWrapper.addView(viewHolder.personalizedAds,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        viewHolder.consentWrapper.addView(viewHolder.nonPersonalizedAds,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        viewHolder.consentWrapper.setPadding(padding, padding, padding, padding);
        viewHolder.consentWrapper.setOrientation(LinearLayout.VERTICAL);
        viewHolder.consentWrapper.setVisibility(
                pref.getBoolean(firstKey, true) ? View.GONE : View.VISIBLE);
        viewHolder.consentWrapper.setClipToPadding(false);

        viewHolder.personalizedAds.setTextColor(Theme.getColorPrimaryDark(this.getContext()));
        viewHolder.personalizedAds.setOnClickListener(listeners.personalizedAds);

        viewHolder.nonPersonalizedAds.setTextColor(Theme.getColorPrimaryDark(this.getContext()));
        viewHolder.nonPersonalizedAds.setOnClickListener(listeners.nonPersonalizedAds);
    }

    public TalbeniaView view() {
        return viewHolder;
    }

    public FlatSplash(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Package-level so AgreeClickListener can write the same flag that onCreate and setCallback
     * read.
     */
    static String getFirstKey() {
        return firstKey;
    }

    public FlatSplash(Context context, int defStyle) {
        super(context, defStyle);
    }

    /**
     * Setter layer for the splash: each setter either writes straight to a view in viewHolder or
     * stores a value and rebuilds the legal text.
     */
    public static class TalbeniaData {
        private FlatSplash splash;

        Callback callback;

        /**
         * Compared with TalbeniaAd's CONSENT_ASK, CONSENT_YES and CONSENT_NO by AgreeClickListener
         * and setCallback.
         */
        int userConsent;

        /**
         * Template whose [EULA] and [PRIVACY] markers are replaced with the EULA and privacy
         * texts, linked when their URLs are valid.
         */
        private String policyText;

        String eulaUrl;

        String eulaText;

        String privacyUrl;

        String privacyText;

        /**
         * Hides the full-size image so the icon block shows until setSplashImage is called, and
         * applies the default dark primary color before any XML attribute overrides it.
         */
        private TalbeniaData(FlatSplash splash, AttributeSet attrs, int defStyle) {
            this.splash = splash;
            this.context = splash.getContext();

            this.splash.viewHolder.splashImage.setVisibility(View.GONE);

            this.setSplashColor(Theme.getColorPrimaryDark(this.context));

            // Without usable attributes no texts are set, so the policy text stays empty until a
            // caller sets all three texts, and userConsent keeps its int default.
            if (Theme.available(attrs, defStyle))
                this.applyAttributes(attrs, defStyle);
        }

        private void applyAttributes(AttributeSet attrs, int defStyle) {
            final Theme theme = new Theme(context, attrs, defStyle,
                    R.styleable.FlatSplash,
                    R.styleable.FlatSplash_flatSplash);

            // The color is applied before the image, so a configured splash image always leaves
            // the bottom panels transparent.
            this.setSplashColor(theme.getColor(
                    R.styleable.FlatSplash_splashColor,
                    Theme.getColorPrimaryDark(this.context)));

            if (theme.hasValue(R.styleable.FlatSplash_splashImage))
                this.setSplashImage(
                        theme.getResourceId(
                                R.styleable.FlatSplash_splashImage,
                                0
                        )
                );

            if (theme.hasValue(R.styleable.FlatSplash_urlEula))
                this.setUrlEula(
                        theme.getString(R.styleable.FlatSplash_urlEula));

            if (theme.hasValue(R.styleable.FlatSplash_urlPrivacy))
                this.setUrlPrivacy(
                        theme.getString(R.styleable.FlatSplash_urlPrivacy));

            // The stored consent is the fallback when the attribute is missing, and it also
            // replaces an attribute value of CONSENT_ASK. Example: attribute CONSENT_ASK with
            // stored CONSENT_YES gives CONSENT_YES, while attribute CONSENT_NO gives CONSENT_NO
            // whatever is stored.
            final int userConsent = TalbeniaAd.getUserConsent(this.context);

            final int value = theme.getInt(
                    R.styleable.FlatSplash_userConsent, userConsent);

            this.setUserConsent(value != TalbeniaAd.CONSENT_ASK ? value : userConsent);

            // The URLs were set above, so when the last of the three texts arrives
            // refreshLegalText already has them and builds the links in one pass.
            this.setLangPolicy(
                    theme.getString(R.styleable.FlatSplash_langPolicy,
                            context.getString(R.string.flat_splash_policy)));

            this.setLangEula(
                    theme.getString(R.styleable.FlatSplash_langEula,
                            context.getString(R.string.flat_splash_eula)));

            this.setLangPrivacy(
                    theme.getString(R.styleable.FlatSplash_langPrivacy,
                            context.getString(R.string.flat_splash_privacy)));

            this.setLangAgree(
                    theme.getString(R.styleable.FlatSplash_langAgree,
                            context.getString(R.string.flat_splash_agree)));

            this.setLangPersonalizedAds(
                    theme.getString(R.styleable.FlatSplash_langPersonalizedAds,
                            context.getString(R.string.flat_splash_personalized_ads)));

            this.setLangNonPersonalizedAds(
                    theme.getString(R.styleable.FlatSplash_langNonPersonalizedAds,
                            context.getString(R.string.flat_splash_non_personalized_ads)));

            theme.recycle();
        }

        /**
         * The first-launch flag is read here rather than passed in; this must run after
         * initialize, which created the listeners used below.
         */
        public void setCallback(Callback callback) {
            this.callback = callback;

            final SharedPreferences pref = PreferenceManager
                    .getDefaultSharedPreferences(
                            this.context.getApplicationContext());

            // If not first launch, JUST set user consent.
            if (!pref.getBoolean(FlatSplash.getFirstKey(), true)) {
                // On later launches consent that is already yes or no is applied at once by
                // running the matching consent listener with its button as the view; with
                // CONSENT_ASK nothing happens here and the consent panel shown by onCreate waits
                // for the user.
                if (this.userConsent == TalbeniaAd.CONSENT_YES)
                    this.splash.listeners.personalizedAds
                            .onClick(this.splash.viewHolder.personalizedAds);
                else if (this.userConsent == TalbeniaAd.CONSENT_NO)
                    this.splash.listeners.nonPersonalizedAds
                            .onClick(this.splash.viewHolder.nonPersonalizedAds);
            }
        }

        public void setLangAgree(String text) {
            this.splash.viewHolder.agree.setText(text);
        }

        /**
         * Each of the three text setters rebuilds the policy text, which stays unchanged until all
         * three are non-null.
         */
        public void setLangEula(String text) {
            this.eulaText = text;
            this.refreshLegalText();
        }

        public void setLangNonPersonalizedAds(String text) {
            this.splash.viewHolder.nonPersonalizedAds.setText(text);
        }

        public void setLangPersonalizedAds(String text) {
            this.splash.viewHolder.personalizedAds.setText(text);
        }

        public void setLangPolicy(String text) {
            this.policyText = text;
            this.refreshLegalText();
        }

        public void setLangPrivacy(String text) {
            this.privacyText = text;
            this.refreshLegalText();
        }

        /**
         * Also paints both bottom panels; calling this after setSplashImage makes them opaque
         * again over the image.
         */
        public void setSplashColor(int color) {
            this.splash.setBackgroundColor(color);

            this.splash.viewHolder.policyWrapper.setBackgroundColor(color);
            this.splash.viewHolder.consentWrapper.setBackgroundColor(color);
        }

        /**
         * Swaps the icon block for the full-size image and clears the panel backgrounds so the
         * image shows behind them.
         */
        public void setSplashImage(int resid) {
            this.splash.viewHolder.splashImage.setVisibility(View.VISIBLE);
            this.splash.viewHolder.splashWrapper.setVisibility(View.GONE);

            this.splash.viewHolder.splashImage.setImageResource(resid);

            this.splash.viewHolder.policyWrapper
                    .setBackgroundColor(Color.TRANSPARENT);
            this.splash.viewHolder.consentWrapper
                    .setBackgroundColor(Color.TRANSPARENT);
        }

        /**
         * Same as the resource overload, for a drawable the caller already holds.
         */
        public void setSplashImage(Drawable drawable) {
            this.splash.viewHolder.splashImage.setVisibility(View.VISIBLE);
            this.splash.viewHolder.splashWrapper.setVisibility(View.GONE);

            this.splash.viewHolder.splashImage.setImageDrawable(drawable);

            this.splash.viewHolder.policyWrapper
                    .setBackgroundColor(Color.TRANSPARENT);
            this.splash.viewHolder.consentWrapper
                    .setBackgroundColor(Color.TRANSPARENT);
        }

        /**
         * A URL that URLUtil does not accept as valid leaves the EULA text unlinked; the same
         * holds for the privacy URL.
         */
        public void setUrlEula(String url) {
            this.eulaUrl = url;
            this.refreshLegalText();
        }

        public void setUrlPrivacy(String url) {
            this.privacyUrl = url;
            this.refreshLegalText();
        }

        /**
         * Only stores the value; it takes effect when the agree button is tapped or setCallback
         * runs.
         */
        public void setUserConsent(int consent) {
            this.userConsent = consent;
        }

        private Context context;

        /**
         * Builds the text once all three texts exist. Example: policyText "Read [EULA] and
         * [PRIVACY]", eulaText "Terms" with a valid eulaUrl and privacyText "Privacy" with no URL
         * gives "Read <a href=…>Terms</a> and Privacy", which Helper.fromHtml turns into styled
         * text; String.replace swaps every occurrence of each marker.
         */
        private void refreshLegalText() {
            if (this.policyText != null
                    && this.eulaText != null
                    && this.privacyText != null) {
                String eula = eulaText, privacy = privacyText;
                if (this.eulaUrl != null
                        && URLUtil.isValidUrl(this.eulaUrl))
                    eula = "<a href=\"" + eulaUrl + "\">" + eulaText + "</a>";
                if (this.privacyUrl != null
                        && URLUtil.isValidUrl(this.privacyUrl))
                    privacy = "<a href=\"" + privacyUrl + "\">" + privacyText + "</a>";

                final String text = this.policyText
                        .replace("[EULA]", eula)
                        .replace("[PRIVACY]", privacy);
                this.splash.viewHolder.policy.setText(Helper.fromHtml(text));
            }
        }
    }

    /**
     * Holds every view of the splash; the ones that AgreeClickListener and the data setters reach
     * directly are package-level, the rest are private with getters.
     */
    public static class TalbeniaView {
        private Context context;

        private LinearLayout splashWrapper;

        private ImageView appIcon;

        private TextView appName;

        private TextView appVersion;

        private ImageView splashImage;

        /**
         * All views are created here, before TalbeniaData uses them. They are added to the layout
         * only in onCreate.
         */
        private TalbeniaView(FlatSplash splash) {
            this.context = splash.getContext();
            this.splashWrapper = new LinearLayout(this.context);
            this.appIcon = new ImageView(this.context);
            this.appName = new TextView(this.context);
            this.appVersion = new TextView(this.context);
            this.splashImage = new ImageView(this.context);

            this.policyWrapper = new LinearLayout(this.context);
            this.policy = new TextView(this.context);
            this.agree = new Button(this.context);

            this.consentWrapper = new LinearLayout(this.context);
            this.personalizedAds = new Button(this.context);
            this.nonPersonalizedAds = new Button(this.context);
        }

        public Button getAgree() {
            return agree;
        }

        public ImageView getAppIcon() {
            return appIcon;
        }

        public TextView getAppName() {
            return appName;
        }

        public TextView getAppVersion() {
            return appVersion;
        }

        public LinearLayout getConsentWrapper() {
            return consentWrapper;
        }

        public Button getNonPersonalizedAds() {
            return nonPersonalizedAds;
        }

        public Button getPersonalizedAds() {
            return personalizedAds;
        }

        public TextView getPolicy() {
            return policy;
        }

        public LinearLayout getPolicyWrapper() {
            return policyWrapper;
        }

        public ImageView getSplashImage() {
            return splashImage;
        }

        public LinearLayout getSplashWrapper() {
            return splashWrapper;
        }

        /**
         * Package-level, like consentWrapper and both consent buttons, because AgreeClickListener
         * and setCallback use them.
         */
        LinearLayout policyWrapper;

        private TextView policy;

        private Button agree;

        LinearLayout consentWrapper;

        Button personalizedAds;

        Button nonPersonalizedAds;
    }

    /**
     * Shared click and link handlers. Field initializers run before the constructor body assigns
     * splash, so each handler receives this object while splash is still null and may read splash
     * only when an event arrives.
     */
    class Listeners {
        private Listeners(FlatSplash splash) {
            this.splash = splash;
        }

        final View.OnClickListener agree = new AgreeClickListener(this);

        final FlatSplash splash;

        final View.OnClickListener personalizedAds = new PersonalizedClickListener(this);

        final View.OnClickListener nonPersonalizedAds = new NonPersonalizedClickListener(this);

        /**
         * LinkMovementMethod subclass that receives taps on links in the policy text.
         */
        final LinkMovementMethod policyMovement = new PolicyMovementMethod(this);
    }
}
