/*
 * Ad-hosting layout with no content of its own: both overrides only run the LayoutAd steps, so it
 * shows the banner area and an empty content frame and loads the configured ads.
 */
package com.talbenia.view;

import android.content.Context;
import android.util.AttributeSet;

@SuppressWarnings({"unused", "WeakerAccess"})
public class PDFReader extends LayoutAd {
    public PDFReader(Context context) {
        super(context);
    }

    @Override
    public void initialize(AttributeSet attrs, int defStyle) {
        super.initialize(attrs, defStyle);

    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    public PDFReader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PDFReader(Context context, int defStyle) {
        super(context, defStyle);
    }
}
