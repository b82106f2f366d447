package app.dictionary.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.talbenia.lib.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class DictionaryDatabaseTest {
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
        FileUtils.write("name;kind\ncat;\"small; furry\"\ndog;loyal\n", csv);

        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Recorder recorder = new Recorder();
        DictionaryDatabase.importFile(context, csv, ';', recorder);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(recorder.db);
        Cursor cursor = recorder.db.search("furr", null, 1, 2);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("cat", cursor.getString(1));
        assertEquals("small; furry", cursor.getString(2));
    }
}
