/*
 * Stateless static helpers. They read display metrics, the package manager or the platform level
 * on each call and keep nothing between calls, so they can be called in any order.
 */
package com.talbenia.lib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.view.View;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Small static helpers shared by the views, the ads and the menu.
 */
public class Helper {
    public static boolean empty(String text) {
        return text == null || text.length() == 0;
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel. At density 1.5, 10 dp gives 15 px, and 3 dp gives 4.5,
        // which rounds to 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static void assignId(View view) {
        // Gives a view built in code a fresh id, so that relative layout rules and state saving
        // can refer to it.
        view.setId(View.generateViewId());
    }

    /**
     * Base64 of the MD5 digest of the UTF-8 text, without padding: always 22 characters. Null
     * gives null.
     */
    public static String md5(String text) {
        if (text == null)
            return null;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return Base64.encodeToString(digest, Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Every Java platform must provide both MD5 and UTF-8, so this branch is not expected
            // to run.
            throw new IllegalStateException(e);
        }
    }

    public static String getApplicationName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static Drawable getApplicationIcon(Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app reads its own package, which is installed while it runs; the checked
            // exception still has to be handled, and null is the fallback.
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        // FROM_HTML_MODE_LEGACY matches the older one-argument method, so the output is the same
        // below and above API 24.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        return Html.fromHtml(html);
    }
}
