/*
 * Embeds a web view in the content frame of an ad layout, with pull-to-refresh, a thin progress
 * bar and an error panel. initialize creates the view holder, then the data holder, which attaches
 * the web and chrome clients and may load a URL or record a ZIP resource from XML attributes.
 * onCreate arranges the views and, when a ZIP file or resource was given, starts unpacking it.
 * WebBrowserListener receives progress, error and success, and on success stores the archive and
 * loads the saved URL through it. Back presses walk the web history before falling back to the
 * layout.
 */
package com.talbenia.view;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenia.lib.Helper;
import com.talbenia.lib.R;
import com.talbenia.lib.Theme;
import com.talbenia.lib.ZipArchive;

import lib.shared.widget.web.AuthWebViewClient;
import lib.shared.widget.web.ProgressChromeClient;

import java.io.File;

public class WebBrowser extends LayoutAd {
    private TalbeniaView viewHolder;

    private TalbeniaData dataHolder;

    public WebBrowser(Context context) {
        super(context);
    }

    public TalbeniaData data() {
        return dataHolder;
    }

    private WebBrowserListener downloadListener;

    @Override
    public void initialize(AttributeSet attrs, int defStyle) {
        // super.initialize creates the ad object that LayoutAd.onCreate needs.
        super.initialize(attrs, defStyle);

        // viewHolder must exist first, because TalbeniaData attaches clients to its web view and
        // may load the XML URL right away.
        this.viewHolder = new TalbeniaView(this);
        this.dataHolder = new TalbeniaData(this, attrs, defStyle);
        // Shared by web view downloads and ZIP unpacking.
        this.downloadListener = new WebBrowserListener(this);
    }

    @Override
    public boolean onBackPressed() {
        // Returns true to consume the back press while there is web history behind the current
        // page.
        if (this.dataHolder.canGoBack()) {
            this.dataHolder.goBack();
            return true;
        } else
            return super.onBackPressed();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The inner layout goes into the frame created by super.onCreate(), so that call must come
        // first.
        RelativeLayout layout = new RelativeLayout(this.getContext());
        this.getFrame().addView(layout);

        layout.addView(viewHolder.refresh,
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // Added after the refresh container, so the 2 dp progress line draws over the top of the
        // page.
        layout.addView(viewHolder.progress,
                RelativeLayout.LayoutParams.MATCH_PARENT, Helper.dpToPx(this.getContext(), 2));

        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(viewHolder.errorWrapper, lp);

        viewHolder.refresh.addView(viewHolder.webView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        viewHolder.refresh.setColorSchemeColors(Theme.getColorAccent(getContext()));
        // Pull-to-refresh is handled by the web view client.
        viewHolder.refresh.setOnRefreshListener(dataHolder.webViewClient);

        viewHolder.webView.setDownloadListener(downloadListener);

        // JavaScript and DOM storage are enabled for every page, including pages served from a ZIP
        // archive.
        viewHolder.webView.getSettings().setJavaScriptEnabled(true);
        viewHolder.webView.getSettings().setDomStorageEnabled(true);

        viewHolder.progress.setBackgroundColor(Theme.getColorAccent(this.getContext()));

        viewHolder.errorWrapper.addView(viewHolder.errorMessage);
        viewHolder.errorWrapper.addView(viewHolder.reload);

        // Hidden until WebBrowserListener.onError shows it.
        viewHolder.errorWrapper.setVisibility(View.GONE);
        viewHolder.errorWrapper.setGravity(Gravity.CENTER);
        viewHolder.errorWrapper.setOrientation(LinearLayout.VERTICAL);

        final int padding = Helper.dpToPx(this.getContext(), 10);
        viewHolder.errorMessage.setPadding(padding, padding, padding, padding);
        viewHolder.errorMessage.setGravity(Gravity.CENTER);

        viewHolder.reload.setImageResource(R.drawable.webbrowser_reload);
        viewHolder.reload.setColorFilter(Theme.getColorText(this.getContext()));

        // Unpacking starts only here, so loadZip must be called before onCreate; a ZIP file takes
        // precedence over a ZIP resource, and results arrive through downloadListener.
        if(dataHolder.zipFile != null
        ) ZipArchive.clone(this.getContext(), dataHolder.zipFile, downloadListener);
        else if (dataHolder.zipResId != 0
        ) ZipArchive.clone(this.getContext(), dataHolder.zipResId, downloadListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        this.viewHolder.webView.destroy();
    }

    public TalbeniaView view() {
        return viewHolder;
    }

    public WebBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebBrowser(Context context, int defStyle) {
        super(context, defStyle);
    }

    public static class TalbeniaData {
        private WebBrowser browser;

        /**
         * Handles page loading and authentication prompts; the setLang methods below set its
         * texts.
         */
        private AuthWebViewClient webViewClient;

        private ProgressChromeClient webChromeClient;

        private String url;

        /**
         * Source of ZIP content; zipFile wins over zipResId, and a zipResId of zero means none.
         */
        private File zipFile;
        private int zipResId;

        /**
         * Set only when unpacking the ZIP fails.
         */
        private boolean error;

        /**
         * Null until unpacking succeeds; loadUrl translates URLs through it once set.
         */
        private ZipArchive archive;

        private TalbeniaData(WebBrowser browser, AttributeSet attrs, int defStyle) {
            this.browser = browser;
            this.context = this.browser.getContext();

            // Both clients are created and attached here, before setXml may load a URL.
            this.webViewClient = new AuthWebViewClient(browser);
            this.webChromeClient = new ProgressChromeClient(browser);

            this.browser.viewHolder.webView.setWebViewClient(webViewClient);
            this.browser.viewHolder.webView.setWebChromeClient(this.webChromeClient);

            if (Theme.available(attrs, defStyle))
                this.setXml(attrs, defStyle);
        }

        /**
         * Example: with history [home, page2] while on page2, the first entry's URL and original
         * URL both differ from the current ones and the web view can go back, so the result is
         * true; on the home page it is false, leaving the back press to the layout. A missing or
         * empty history also gives false.
         */
        public boolean canGoBack() {
            WebBackForwardList history = this.browser.viewHolder.webView
                    .copyBackForwardList();
            if (history != null
                    && history.getSize() != 0) {
                WebHistoryItem item = history.getItemAtIndex(0);
                if (item != null) {
                    return !item.getUrl().equals(this.browser.viewHolder.webView.getUrl()) &&
                            !item.getOriginalUrl().equals(this.browser.viewHolder.webView.getOriginalUrl()) &&
                            browser.viewHolder.webView.canGoBack();
                }
            }
            return false;
        }

        public boolean canGoForward() {
            return this.browser.viewHolder.webView.canGoForward();
        }

        public WebChromeClient getWebChromeClient() {
            return webChromeClient;
        }

        public WebViewClient getWebViewClient() {
            return this.webViewClient;
        }

        public ZipArchive getZipArchive() {
            return this.archive;
        }

        public void goBack() {
            this.browser.viewHolder.webView.goBack();
        }

        public void goForward() {
            this.browser.viewHolder.webView.goForward();
        }

        /**
         * True after a ZIP failure or when the web view client reports an error.
         */
        public boolean isError() {
            return this.error || this.webViewClient.hasError();
        }

        /**
         * The home page is the first history entry; with empty history the result is false.
         */
        public boolean isHomePage() {
            WebBackForwardList history = browser.viewHolder.webView.copyBackForwardList();
            String homeUrl = history.getSize() == 0 ? null : history.getItemAtIndex(0).getUrl();
            String url = browser.viewHolder.webView.getUrl();
            return homeUrl != null && homeUrl.equals(url);
        }

        /**
         * The URL is stored first so onSuccess can load it once the archive is ready. Example: a
         * ZIP URL given before the archive exists is only stored, while any URL given after it
         * exists goes through translateZipUrl.
         */
        public void loadUrl(String url) {
            this.url = url;
            if(ZipArchive.isZipUrl(url) && this.archive == null)
                return;             // A ZIP URL is loaded once the ZIP archive is ready.
            this.browser.viewHolder.webView
                    .loadUrl(this.archive == null ? url : this.archive.translateZipUrl(url));
        }

        /**
         * Only records the source; unpacking starts in onCreate.
         */
        public void loadZip(File file) {
            this.zipFile = file;
        }
        public void loadZip(int resid) {
            this.zipResId = resid;
        }

        public void setLangAuthRequired(String text) {
            this.webViewClient.setAuthRequiredText(text);
        }

        public void setLangLogin(String text) {
            this.webViewClient.setLoginText(text);
        }

        public void setLangPassword(String text) {
            this.webViewClient.setPasswordText(text);
        }

        public void setLangUsername(String text) {
            this.webViewClient.setUsernameText(text);
        }

        /**
         * The URL is read before the ZIP resource; a ZIP URL is only stored here and loaded later
         * by onSuccess. Each label falls back to the library's string resource.
         */
        public void setXml(AttributeSet attrs, int defStyle) {
            Theme theme = new Theme(this.context, attrs, defStyle,
                    R.styleable.WebBrowser, R.styleable.WebBrowser_webBrowser);
            if(theme.hasValue(R.styleable.WebBrowser_url))
                this.loadUrl(theme.getString(R.styleable.WebBrowser_url));

            if(theme.hasValue(R.styleable.WebBrowser_zip))
                this.loadZip(theme.getResourceId(R.styleable.WebBrowser_zip, 0));

            this.setLangAuthRequired(theme.getString(R.styleable.WebBrowser_langAuthRequired,
                    this.context.getString(R.string.web_browser_auth_required)));
            this.setLangLogin(theme.getString(R.styleable.WebBrowser_langLogin,
                    this.context.getString(R.string.web_browser_login)));
            this.setLangUsername(theme.getString(R.styleable.WebBrowser_langUsername,
                    this.context.getString(R.string.web_browser_username)));
            this.setLangPassword(theme.getString(R.styleable.WebBrowser_langPassword,
                    this.context.getString(R.string.web_browser_password)));
            theme.recycle();
        }

        private Context context;
    }

    public static class TalbeniaView {
        private TalbeniaView(WebBrowser browser) {
            this.context = browser.getContext();

            this.webView = new WebView(this.context);

            this.refresh = new SwipeRefreshLayout(this.context);

            this.progress = new View(this.context);

            this.errorWrapper = new LinearLayout(this.context);
            this.errorMessage = new TextView(this.context);
            this.reload = new ImageButton(this.context);
        }

        public TextView getErrorMessage() {
            return this.errorMessage;
        }

        public LinearLayout getErrorWrapper() {
            return this.errorWrapper;
        }

        public View getProgress() {
            return progress;
        }

        public SwipeRefreshLayout getRefresh() {
            return refresh;
        }

        public ImageButton getReload() {
            return this.reload;
        }

        public WebView getWebView() {
            return this.webView;
        }

        private SwipeRefreshLayout refresh;

        private LinearLayout errorWrapper;

        private TextView errorMessage;

        private ImageButton reload;

        private WebView webView;

        private View progress;

        private Context context;
    }

    /**
     * Receives both web view download requests and the outcome of the ZIP unpacking started in
     * onCreate.
     */
    private static class WebBrowserListener
            implements DownloadListener, ZipArchive.Callback {
        private WebBrowser browser;

        public WebBrowserListener(WebBrowser browser) {
            this.browser = browser;
        }

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            // Downloads are not handled in the web view; the URL goes to whichever app handles
            // ACTION_VIEW, if any.
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // When no app can open the URL, the download is dropped without notice.
            try {
                browser.getContext().startActivity(intent);
            } catch (ActivityNotFoundException ignore) {
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onError(Exception e) {
            // The flag keeps isError true; the page and the reload button are hidden and only the
            // message with the exception text is shown.
            this.browser.dataHolder.error = true;
            this.browser.viewHolder.errorMessage.setText("ERROR\n" + e.getMessage());
            this.browser.viewHolder.webView.setVisibility(View.GONE);
            this.browser.viewHolder.errorWrapper.setVisibility(View.VISIBLE);
            this.browser.viewHolder.reload.setVisibility(View.GONE);
        }

        @Override
        public void onProgress(int percent) {
            // Reuses the chrome client's progress handling to report ZIP unpacking.
            this.browser.dataHolder.webChromeClient
                    .onProgressChanged(this.browser.viewHolder.webView, percent);
        }

        @Override
        public void onSuccess(ZipArchive archive) {
            // Storing the archive first makes later loadUrl calls translate through it; the URL
            // saved by loadUrl or setXml is then loaded.
            this.browser.dataHolder.archive = archive;
            this.browser.viewHolder.webView
                    .loadUrl(archive.translateZipUrl(this.browser.dataHolder.url));
        }
    }
}
