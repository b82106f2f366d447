package com.talbenia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Base of every Talbenia screen. Each constructor runs initialize; the host calls onCreate once the
 * layout is shown, then onResume, onBackPressed and onDestroy as its own lifecycle goes.
 */
public abstract class Layout extends RelativeLayout {
    public Layout(Context context) {
        super(context);
        initialize(null, 0);
    }

    public Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs, 0);
    }

    /**
     * defStyle is a style resource holding the layout's attributes, such as a menu item's style.
     */
    public Layout(Context context, int defStyle) {
        super(context);
        initialize(null, defStyle);
    }

    public abstract void initialize(AttributeSet attrs, int defStyle);

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    /**
     * True when the layout used the back press.
     */
    public boolean onBackPressed() {
        return false;
    }
}
