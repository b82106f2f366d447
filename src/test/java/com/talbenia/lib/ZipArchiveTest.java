package com.talbenia.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ZipArchiveTest {
    /**
     * Whatever the callback delivered, kept for the assertions: every progress value, the finished
     * archive and any error.
     */
    final List<Integer> progress = new ArrayList<>();
    ZipArchive archive;
    Exception error;
    final ZipArchive.Callback callback = new ZipArchive.Callback() {
        public void onError(Exception e) { error = e; }
        public void onProgress(int percent) { progress.add(percent); }
        public void onSuccess(ZipArchive a) { archive = a; }
    };

    @Test
    public void fileIsUnpackedWithProgressAndUrlsTranslated() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "my.zip");
        // Three entries: a folder entry css/, a three-byte css/a.css and a 3000-byte index.html of
        // zeros.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("css/"));
            zip.putNextEntry(new ZipEntry("css/a.css"));
            zip.write("p{}".getBytes());
            zip.putNextEntry(new ZipEntry("index.html"));
            zip.write(new byte[3000]);
        }
        ZipArchive.clone(context, file, callback);
        assertNull(archive); // the result comes through the main looper
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(error);
        // Four progress reports for three entries, the first strictly between 0 and 100 and the
        // last exactly 100.
        assertEquals(4, progress.size());
        assertTrue(progress.get(0) > 0 && progress.get(0) < 100);
        assertEquals(100, (int) progress.get(3));
        File css = new File(context.getCacheDir(), "zip/my.zip/css/a.css");
        assertEquals("p{}", new String(Files.readAllBytes(css.toPath())));
        assertEquals("file://" + css.getPath(), archive.translateZipUrl("zip://css/a.css"));
        assertEquals("http://127.0.0.1/", archive.translateZipUrl("http://127.0.0.1/"));
        assertFalse(ZipArchive.isZipUrl(null));
        assertFalse(ZipArchive.isZipUrl("http://127.0.0.1/zip://"));

        // The error is already set without draining the looper again, unlike the success above.
        ZipArchive.clone(context, new File(context.getCacheDir(), "none.zip"), callback);
        assertTrue(error instanceof FileNotFoundException);
    }
}
