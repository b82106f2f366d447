/*
 * Exercises WebBrowser under Robolectric shadows of WebView, the main looper and AsyncTask. The
 * behaviours covered are page errors, reload and pull-to-refresh, loading a site unpacked from a
 * zip archive, back navigation, and downloads. browser() makes the instance every test starts
 * from, and the tests in lib.shared.widget.web reuse it. Private listeners are pulled out by
 * reflection and called directly. Tests that unpack an archive run AsyncTask work inline and then
 * idle the main looper so that posted results land before the asserts.
 */
package com.talbenia.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.talbenia.app.MainActivity;
import com.talbenia.lib.R;
import com.talbenia.lib.ZipArchive;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebBrowserTest {
    /** The browser as the menu builds it from the app's style (onCreate stops at the key check). */
    public static WebBrowser browser() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return new WebBrowser(activity, R.style.MenuWebBrowser);
    }

    /** A private field that onCreate would use, e.g. the download/zip listener. */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * The one downloadListener object serves as both the WebView DownloadListener and the
     * ZipArchive callback, as the casts in the tests show.
     */
    static Object listener(WebBrowser b) throws Exception {
        return field(b, "downloadListener");
    }

    @Test
    public void pageErrorReloadAndRefresh() {
        WebBrowser b = browser();
        WebView web = b.view().getWebView();
        ShadowWebView shadow = shadowOf(web);
        // A plain http URL passes unchanged to the WebView.
        b.data().loadUrl("http://127.0.0.1/");
        assertEquals("http://127.0.0.1/", shadow.getLastLoadedUrl());

        b.data().getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME", "http://127.0.0.1/");
        b.data().getWebViewClient().onPageFinished(web, "http://127.0.0.1/");
        assertTrue(b.data().isError());
        // The description appears under an ERROR line in the message view.
        assertEquals("ERROR\nnet::ERR_NAME", b.view().getErrorMessage().getText().toString());
        assertEquals(View.VISIBLE, b.view().getErrorWrapper().getVisibility());
        assertEquals(View.VISIBLE, b.view().getReload().getVisibility());
        // While in error, the web view is hidden and the error panel with its reload button takes
        // its place.
        assertEquals(View.GONE, web.getVisibility());

        // Reload calls WebView.reload once, and a clean start and finish then clear the error and
        // bring the web view back.
        b.view().getReload().performClick();
        assertEquals(1, shadow.getReloadInvocations());
        b.data().getWebViewClient().onPageStarted(web, "http://127.0.0.1/", null);
        b.data().getWebViewClient().onPageFinished(web, "http://127.0.0.1/");
        assertFalse(b.data().isError());
        assertEquals(View.GONE, b.view().getErrorWrapper().getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());

        SwipeRefreshLayout refresh = b.view().getRefresh();
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) b.data().getWebViewClient()).onRefresh();
        assertEquals(2, shadow.getReloadInvocations());
        b.data().getWebViewClient().onPageFinished(web, "http://127.0.0.1/");
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void zipSiteOfTheStyleIsUnpackedAndLoaded() throws Exception {
        // AsyncTask work runs on the calling thread so the archive is unpacked at once, but the
        // results posted to the main looper still need the idle() below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        WebBrowser b = browser();
        ShadowWebView shadow = shadowOf(b.view().getWebView());
        assertNull(shadow.getLastLoadedUrl()); // zip://index.html waits for the archive

        int zip = (int) field(b.data(), "zipResId"); // the style's @raw/site, as onCreate clones it
        // Unpacks the style's raw archive into the cache and reports to the browser through its
        // ZipArchive callback.
        ZipArchive.clone(b.getContext(), zip, (ZipArchive.Callback) listener(b));
        shadowOf(Looper.getMainLooper()).idle();
        File index = new File(b.getContext().getCacheDir(), "zip/site/index.html");
        assertEquals("file://" + index.getPath(), shadow.getLastLoadedUrl());
        assertTrue(new String(Files.readAllBytes(index.toPath())).contains("<html"));
        assertEquals(View.GONE, b.view().getProgress().getVisibility());
        assertNotNull(b.data().getZipArchive());
        assertFalse(b.data().isError());
        b.data().loadUrl("zip://about.html");
        assertEquals("file://" + index.getParent() + "/about.html", shadow.getLastLoadedUrl());
    }

    @Test
    public void badArchiveShowsErrorWithoutReload() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        WebBrowser b = browser();
        File bad = new File(b.getContext().getCacheDir(), "bad.zip");
        // Plain text bytes, which cannot be read as an archive.
        Files.write(bad.toPath(), "not a zip".getBytes());
        ZipArchive.clone(b.getContext(), bad, (ZipArchive.Callback) listener(b));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(b.data().isError());
        assertTrue(b.view().getErrorMessage().getText().toString().startsWith("ERROR\n"));
        assertEquals(View.VISIBLE, b.view().getErrorWrapper().getVisibility());
        // Unlike a page error, an archive failure hides the reload button and never loads any URL.
        assertEquals(View.GONE, b.view().getReload().getVisibility());
        assertEquals(View.GONE, b.view().getWebView().getVisibility());
        assertNull(shadowOf(b.view().getWebView()).getLastLoadedUrl());
    }

    @Test
    public void backWalksHistoryAndDownloadGoesToView() throws Exception {
        WebBrowser b = browser();
        ShadowWebView shadow = shadowOf(b.view().getWebView());
        assertFalse(b.data().isHomePage()); // no page in the history yet
        // With no history, back is not consumed and returns false.
        assertFalse(b.onBackPressed());
        shadow.pushEntryToHistory("http://127.0.0.1/a");
        shadow.pushEntryToHistory("http://127.0.0.1/b");
        // With two entries, back moves from the second to the first and is consumed; from the
        // first entry there is nowhere to go, so back returns false.
        assertTrue(b.onBackPressed());
        assertEquals("http://127.0.0.1/a", b.view().getWebView().getUrl());
        assertFalse(b.onBackPressed());

        ((DownloadListener) listener(b)).onDownloadStart("http://127.0.0.1/f.pdf", "", "", "application/pdf", 1);
        Intent intent = shadowOf((Activity) b.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://127.0.0.1/f.pdf", intent.getDataString());
        // checkActivities(true) makes startActivity fail for intents that no activity resolves, so
        // the last call shows that a download nothing can view does not throw.
        shadowOf(((Activity) b.getContext()).getApplication()).checkActivities(true);
        ((DownloadListener) listener(b)).onDownloadStart("http://127.0.0.1/f.xyz", "", "", "", 1); // no app views it
    }
}
