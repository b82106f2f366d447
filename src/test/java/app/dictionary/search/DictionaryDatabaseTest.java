/*
 * Imports CSV files through DictionaryDatabase.importFile, which works in an AsyncTask and reports
 * to a LoadListener by progress, by the finished database or by an error. The first test runs that
 * work inline and then drains the main looper so the callbacks arrive, and checks column names,
 * search and records. The second runs imports on real threads to show that a newer import removes
 * the database file an older one was building. The last checks that RawStream reports the same
 * size before and after initialize().
 */
package app.dictionary.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.talbenia.lib.FileUtils;
import com.talbenia.lib.R;
import com.talbenia.lib.RawStream;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class DictionaryDatabaseTest {
    /**
     * Keeps what each callback delivered, so the assertions can run after the looper has been
     * drained: every progress value in order, the loaded database and any error.
     */
    static class Recorder implements DictionaryDatabase.LoadListener {
        final List<Integer> progress = new ArrayList<>();
        DictionaryDatabase db;
        Exception error;

        @Override
        public void onProgress(int value) { progress.add(value); }

        @Override
        public void onLoaded(DictionaryDatabase db) { this.db = db; }

        @Override
        public void onError(Exception e) { error = e; }
    }

    @Test
    public void importedFileIsSearchable() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File csv = new File(context.getCacheDir(), "animals.csv");
        // The header row gives the column names; "small; furry" is quoted so its ';' stays in the
        // field, "dog" has a blank kind, and 120 rows w0 to w119 follow.
        StringBuilder rows = new StringBuilder("name;kind\ncat;\"small; furry\"\ndog;\n");
        for (int i = 0; i < 120; i++)
            rows.append('w').append(i).append(";x\n");
        FileUtils.write(rows.toString(), csv);

        // Runs the background part on the calling thread, so importFile has done its work before
        // idle() delivers the callbacks it posted.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Recorder recorder = new Recorder();
        DictionaryDatabase.importFile(context, csv, ';', recorder);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(recorder.db);
        assertEquals(100, (int) recorder.progress.get(recorder.progress.size() - 1));
        assertEquals(Arrays.asList("name", "kind"), recorder.db.getColumnNames());
        // "furr" matches part of the kind "small; furry"; in the returned cursor, column 1 holds
        // the name and column 2 the kind.
        Cursor cursor = recorder.db.search("furr", null, 1, 2);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("cat", cursor.getString(1));
        assertEquals("small; furry", cursor.getString(2));
        // the blank kind of "dog" is left out of its record and of the results
        assertEquals(1, recorder.db.getRecord(2).getCount());
        // The 120 w rows all match, but the cursor holds 100, and position 2 is "w10", as ordering
        // by text gives: w0, w1, w10.
        cursor = recorder.db.search("w", null, 1, 2);
        assertEquals(100, cursor.getCount());
        cursor.moveToPosition(2);
        assertEquals("w10", cursor.getString(1));
    }

    @Test
    public void importCancelledByANewImportKeepsNoDatabase() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File big = new File(context.getCacheDir(), "big.csv"), small = new File(context.getCacheDir(), "small.csv");
        StringBuilder rows = new StringBuilder("word\n");
        for (int i = 0; i < 100000; i++)
            rows.append('w').append(i).append('\n');
        FileUtils.write(rows.toString(), big);
        FileUtils.write("word\nx\n", small);

        List<Thread> threads = new ArrayList<>();
        // Each import task gets its own thread, kept in the list so the test can join them all
        // before checking.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread thread = new Thread(task);
            threads.add(thread);
            thread.start();
        });
        DictionaryDatabase.importFile(context, big, ';', new Recorder());
        // The database is named from the CSV name and its length; waiting for it to exist means
        // the second import starts while the big one is still writing.
        File built = context.getDatabasePath("big.csv." + big.length() + ".db");
        while (!built.exists())
            Thread.sleep(1);
        DictionaryDatabase.importFile(context, small, ';', new Recorder());
        for (Thread thread : threads)
            thread.join();
        // Once both imports have finished, the file the cancelled import had begun is gone.
        assertFalse(built.exists());
    }

    @Test
    public void rawStreamSizeIsTheSameBeforeAndAfterInitialize() throws Exception {
        // The size from available() must not change with initialize() and must equal the length of
        // the raw words file on disk.
        RawStream stream = new RawStream(RuntimeEnvironment.getApplication(), R.raw.words);
        int size = stream.available();
        stream.initialize();
        assertEquals(size, stream.available());
        assertEquals(new File("src/main/res/raw/words.csv").length(), size);
    }
}
