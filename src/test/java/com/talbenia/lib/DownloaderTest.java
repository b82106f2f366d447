/*
 * Calls Downloader.get against a local HTTP server: once for a file that exists, once for a path
 * with no handler and once after the server has stopped. The work runs inline, but the callbacks
 * are posted to the main looper, so nothing is reported until it is drained; then the results come
 * in call order.
 */
package com.talbenia.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void getFetchesIntoFileOrReportsError() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        List<Object> got = new ArrayList<>();
        Downloader.Callback callback = new Downloader.Callback() {
            public void onError(Exception e) { got.add(e.getClass()); }
            public void onSuccess(File file) { got.add(file); }
        };
        // Folders a and b do not exist yet; the successful download has to create them for the
        // file to be read back.
        File file = new File(tmp.getRoot(), "a/b/word.txt");
        File missing = new File(tmp.getRoot(), "missing.txt");
        // Port 0 makes the system pick a free port, read back through getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only /word.txt has a handler; the request for /missing.txt gets no content and ends in
        // FileNotFoundException.
        server.createContext("/word.txt", exchange -> {
            exchange.sendResponseHeaders(200, 5);
            exchange.getResponseBody().write("hello".getBytes());
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            Downloader.get(url + "/word.txt", file, callback);
            Downloader.get(url + "/missing.txt", missing, callback);
        } finally {
            server.stop(0);
        }
        // With the server stopped, the connection is refused, and the failed download leaves no
        // missing.txt behind.
        Downloader.get(url + "/word.txt", missing, callback);
        assertTrue(got.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(file, FileNotFoundException.class, ConnectException.class), got);
        assertEquals("hello", FileUtils.read(file));
        assertFalse(missing.exists());
    }
}
