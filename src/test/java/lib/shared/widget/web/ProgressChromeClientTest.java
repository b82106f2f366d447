/*
 * Checks the browser's progress line. The line is added at full width and 4 px high to a browser
 * laid out at 400 by 800, and onProgressChanged then sets the line's width to that percentage of
 * the browser's width.
 */
package lib.shared.widget.web;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.talbenia.view.WebBrowser;
import com.talbenia.view.WebBrowserTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressChromeClientTest {
    @Test
    public void lineIsThePercentOfTheWidthAndHidesAt100() {
        WebBrowser b = WebBrowserTest.browser();
        View line = b.view().getProgress();
        // -1 is MATCH_PARENT for the width.
        b.addView(line, -1, 4);
        b.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        b.layout(0, 0, 400, 800);

        b.data().getWebChromeClient().onProgressChanged(b.view().getWebView(), 25);
        // 25 percent of 400 px gives 100 px, and the line stays visible while loading.
        assertEquals(100, line.getLayoutParams().width);
        assertEquals(View.VISIBLE, line.getVisibility());
        b.data().getWebChromeClient().onProgressChanged(b.view().getWebView(), 100);
        // At 100 the width is the full 400 px and the line is hidden.
        assertEquals(400, line.getLayoutParams().width);
        assertEquals(View.GONE, line.getVisibility());
    }
}
