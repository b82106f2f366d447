/*
 * Merges two TypedArrays for one styleable. The xml array is read from the view's AttributeSet
 * with a theme attribute as its default style, and the style array from a style resource. Each
 * getter asks xml first and falls back to style only for an index xml lacks, so values from the
 * layout win. The static helpers resolve single theme attributes and recycle their own arrays. An
 * instance holds both arrays until recycle, and no getter may be used after that.
 */
package com.talbenia.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Reads one styleable for a view: first from the view's XML, then from the theme's default style
 * named by the attribute styleable[themeAttr], then from the style resource defStyle.
 */
public class Theme {
    private final Context context;
    private final TypedArray xml;
    private final TypedArray style;

    public Theme(Context context, AttributeSet attrs, int defStyle, int[] styleable, int themeAttr) {
        this.context = context;
        // styleable[themeAttr] is the attribute id at position themeAttr; it serves as the
        // defStyleAttr whose theme value names a default style.
        this.xml = context.obtainStyledAttributes(attrs, styleable, styleable[themeAttr], 0);
        this.style = context.obtainStyledAttributes(defStyle, styleable);
    }

    /**
     * True when a view has XML attributes or a style to read.
     */
    public static boolean available(AttributeSet attrs, int defStyle) {
        return attrs != null || defStyle != 0;
    }

    private TypedArray array(int index) {
        // The choice is made per index. With a text color in the layout but no text size, the
        // color comes from xml and the size from style.
        return xml.hasValue(index) ? xml : style;
    }

    public boolean hasValue(int index) {
        return array(index).hasValue(index);
    }

    public boolean getBoolean(int index, boolean defValue) {
        return array(index).getBoolean(index, defValue);
    }

    public String getString(int index) {
        return array(index).getString(index);
    }

    public String getString(int index, String defValue) {
        String value = getString(index);
        // A null from both arrays gives defValue; an empty string is returned unchanged.
        return value == null ? defValue : value;
    }

    public int getInt(int index, int defValue) {
        return array(index).getInt(index, defValue);
    }

    public int getInteger(int index, int defValue) {
        return array(index).getInteger(index, defValue);
    }

    public int getColor(int index, int defValue) {
        return array(index).getColor(index, defValue);
    }

    public int getResourceId(int index, int defValue) {
        return array(index).getResourceId(index, defValue);
    }

    /**
     * The array resource that the attribute names.
     */
    public TypedArray obtainTypedArray(int index, int defValue) {
        // If neither array has the attribute, defValue itself must name an array resource.
        return context.getResources().obtainTypedArray(getResourceId(index, defValue));
    }

    public void recycle() {
        xml.recycle();
        style.recycle();
    }

    public static TypedValue getAttribute(Context context, int attr) {
        TypedValue value = new TypedValue();
        // resolveRefs true follows references to their final value, so value holds the data itself
        // and not another attribute.
        context.getTheme().resolveAttribute(attr, value, true);
        return value;
    }

    private static int getColor(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        // An unset attribute gives 0, which is fully transparent black.
        int color = array.getColor(0, 0);
        array.recycle();
        return color;
    }

    public static int getColorAccent(Context context) {
        return getColor(context, R.attr.colorAccent);
    }

    public static int getColorPrimaryDark(Context context) {
        return getColor(context, R.attr.colorPrimaryDark);
    }

    public static int getColorText(Context context) {
        return getColor(context, android.R.attr.textColorPrimary);
    }

    public static int getColorTheme(Context context) {
        return getColor(context, android.R.attr.colorBackground);
    }

    public static Drawable getDrawable(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        // Null when the theme does not set attr.
        Drawable drawable = array.getDrawable(0);
        array.recycle();
        return drawable;
    }

    /**
     * The text with every match of the query, ignoring case, in the accent color.
     */
    public static CharSequence colorTextSearch(Context context, String text, String query) {
        if (text == null || Helper.empty(query))
            return text;
        SpannableString result = new SpannableString(text);
        int accent = getColorAccent(context);
        // The scan stops once fewer than query.length() characters remain.
        for (int i = 0; i + query.length() <= text.length(); i++)
            if (text.regionMatches(true, i, query, 0, query.length())) {
                result.setSpan(new ForegroundColorSpan(accent), i, i + query.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Skipping past a match keeps spans from overlapping. For query "aa" in "aaa" only
                // 0..2 is colored: i becomes 1, then 2 after the loop step, and 2+2 > 3 ends the
                // scan.
                i += query.length() - 1;
            }
        return result;
    }
}
