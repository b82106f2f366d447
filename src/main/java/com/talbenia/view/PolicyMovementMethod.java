/*
 * Link handling for the splash's policy text. On a finger lift it finds the URLSpan under the
 * touch. If that URL equals the stored EULA or privacy URL, the URL and its text go to the
 * callback and the link is not opened. Other events, and any touch while no callback is set, go to
 * LinkMovementMethod.
 */
package com.talbenia.view;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Sends a tap on the policy text's EULA or privacy link to the splash callback instead of opening
 * it.
 */
class PolicyMovementMethod extends LinkMovementMethod {
    final FlatSplash.Listeners listeners;

    PolicyMovementMethod(FlatSplash.Listeners listeners) {
        this.listeners = listeners;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        FlatSplash.TalbeniaData data = this.listeners.splash.dataHolder;
        if (event.getAction() != MotionEvent.ACTION_UP || data.callback == null)
            return super.onTouchEvent(widget, buffer, event);

        android.text.Layout layout = widget.getLayout();
        // Converts the touch point into text coordinates by removing padding and adding scroll, so
        // the offset matches the laid-out text.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);

        URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
        if (links.length == 0)
            return super.onTouchEvent(widget, buffer, event);

        String url = links[0].getURL();
        if (url.equals(data.eulaUrl))
            data.callback.onEula(url, data.eulaText);
        else if (url.equals(data.privacyUrl))
            data.callback.onPrivacy(url, data.privacyText);
        // Returning true for any link under the touch, matched or not, keeps LinkMovementMethod
        // from opening it.
        return true;
    }
}
