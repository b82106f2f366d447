package lib.shared.widget.web;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.talbenia.view.WebBrowser;

/**
 * Shows the loading progress as a line across the browser, as wide as the share loaded, and hides
 * it at 100.
 */
public class ProgressChromeClient extends WebChromeClient {
    private final WebBrowser browser;

    public ProgressChromeClient(WebBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        View progress = browser.view().getProgress();
        progress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
        // Before layout the width is 0, and the line keeps its size.
        if (browser.getWidth() == 0) return;
        ViewGroup.LayoutParams layoutParams = progress.getLayoutParams();
        layoutParams.width = newProgress * browser.getWidth() / 100;
        progress.setLayoutParams(layoutParams);
    }
}
