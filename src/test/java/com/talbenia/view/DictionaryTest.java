/*
 * Checks the Dictionary view against its bundled word list. importWords runs by hand the import
 * the view would start, handing the view's own private listener to DictionaryDatabase, so the
 * view's data object receives the database just as it would at start. The tests then drive search,
 * word dialogs, the detail screen, voice input and back through that same listener. Private fields
 * are read by reflection.
 */
package com.talbenia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dictionary.search.DictionaryDatabase;

import com.talbenia.app.DetailActivity;
import com.talbenia.lib.FileUtils;
import com.talbenia.lib.R;
import com.talbenia.lib.Theme;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSpeechRecognizer;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {
    /**
     * A new activity, Dictionary, its private listener and its list for each test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Dictionary dictionary = new Dictionary(activity, R.style.MenuDictionary);
    private final Dictionary.DictionaryListener listener = field(dictionary, "eventListener");
    private final ListView list = dictionary.view().getListView();

    /**
     * Reads a field declared on the object's own class; reflective failures become AssertionError,
     * so the field initialisers above need no checked exceptions.
     */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object object, String name) {
        try {
            Field field = object.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    // What Dictionary.onCreate starts after the key check: the import of the style's word list.
    private DictionaryDatabase importWords() {
        // The import runs inline; idle() then delivers its callbacks to the listener, which stores
        // the database in the data object.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        int csv = field(dictionary.data(), "csvResource");
        char separator = field(dictionary.data(), "separator");
        DictionaryDatabase.importRaw(activity, csv, separator, listener);
        shadowOf(Looper.getMainLooper()).idle();
        return field(dictionary.data(), "database");
    }

    // A word list with a blank field before the word (column 2) and a link in a value.
    private void importBlankFirstField() {
        File csv = new File(activity.getCacheDir(), "blank.csv");
        // Column 1 ("a") is blank for the only row, "cat" is in column 2 and a link is in column
        // 3.
        FileUtils.write("a,word,see\n,cat,www.example.com\n", csv);
        DictionaryDatabase.importFile(activity, csv, ',', listener);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Joins column 1 of every row in the adapter's cursor with spaces.
     */
    private String titles() {
        Cursor cursor = dictionary.data().getAdapter().getCursor();
        StringBuilder titles = new StringBuilder();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
            titles.append(cursor.getString(1)).append(' ');
        return titles.toString().trim();
    }

    /**
     * The text of the first item of the current clip.
     */
    private String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void importShowsProgressReusesDatabaseAndShowsError() {
        View progress = dictionary.view().getProgress();
        // The progress bar starts 0 px wide in a 100 px wide view; at the end of the import it is
        // 100 px wide (100% of 100) and hidden.
        dictionary.view().getSearchWrapper().addView(progress, new RelativeLayout.LayoutParams(0, 2));
        dictionary.layout(0, 0, 100, 100);
        DictionaryDatabase built = importWords();
        assertEquals(100, progress.getLayoutParams().width);
        assertEquals(View.GONE, progress.getVisibility());
        // Importing the same list again gives a new object, but the bookmark on record 3 is kept,
        // so the existing database is reused.
        built.toggleBookmark(3);
        DictionaryDatabase reused = importWords();
        assertNotSame(built, reused);
        assertTrue(reused.isBookmarked(3));

        // A missing file hides the list and shows the error text, without the looper being
        // drained.
        DictionaryDatabase.importFile(activity, new File("missing.csv"), ',', listener);
        TextView error = dictionary.view().getErrorMessage();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertTrue(error.getText().toString().startsWith("ERROR\nmissing.csv"));
        assertNull(DictionaryDatabase.openFile(activity, new File("missing.csv")));
    }

    @Test
    public void searchListsHighlightedMatchesOfSearchColumns() {
        importWords();
        EditText search = dictionary.view().getSearch();
        search.addTextChangedListener(listener);
        // "an" in the default search columns finds cat, dog and tree, and the match in cat's
        // subtitle is coloured.
        search.setText("an");
        assertEquals("cat dog tree", titles());
        ViewGroup row = (ViewGroup) dictionary.data().getAdapter().getView(0, null, list);
        Spanned subtitle = (Spanned) ((TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(1)).getText();
        ForegroundColorSpan span = subtitle.getSpans(0, subtitle.length(), ForegroundColorSpan.class)[0];
        assertEquals("A small furry animal kept as a pet".indexOf("an"), subtitle.getSpanStart(span));
        assertEquals(0xFFE91E63, span.getForegroundColor());
        Spanned dotted = (Spanned) Theme.colorTextSearch(activity, "\u0130stanbul fruit", "FRUIT");
        span = dotted.getSpans(0, dotted.length(), ForegroundColorSpan.class)[0];
        assertEquals(9, dotted.getSpanStart(span));
        assertEquals(14, dotted.getSpanEnd(span));

        // With no search columns set, the same "an" now also lists apple.
        dictionary.data().setSearchColumns(null);
        dictionary.onResume();
        assertEquals("apple cat dog tree", titles());
    }

    @Test
    public void dialogShowsWordCopiesItAndBookmarksIt() {
        importWords();
        // With no detail class set, a click shows a dialog instead of starting an activity; it has
        // one row for each of the three columns.
        dictionary.data().setDetailClass(null);
        listener.onItemClick(list, null, 0, 3);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("cat", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals(3, dialog.getListView().getAdapter().getCount());

        // One button copies the word and the other bookmarks it; the copy is each column as "name:
        // value", a blank line, then the store link.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("word: cat\nmeaning: A small furry animal kept as a pet\nexample: The cat sleeps on the sofa.\n\n"
                + "https://play.google.com/store/apps/details?id=com.talbenia.lib", clipboard());
        // After the bookmark, the list on resume holds only cat.
        dictionary.onResume();
        assertEquals("cat", titles());

        importBlankFirstField();
        dictionary.data().setTitleColumn(2);
        // With column 2 as the title the dialog shows "cat", and the link in the "see" row becomes
        // a URLSpan.
        listener.onItemClick(list, null, 0, 1);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("cat", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        ViewGroup row = (ViewGroup) dialog.getListView().getAdapter().getView(1, null, list);
        Spanned link = (Spanned) ((TextView) row.getChildAt(1)).getText();
        assertEquals(1, link.getSpans(0, link.length(), URLSpan.class).length);

        // With the blank column 1 as the title, the title is empty and the blank field is left
        // out, leaving two rows.
        dictionary.data().setTitleColumn(1);
        listener.onItemClick(list, null, 0, 1);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals(2, dialog.getListView().getAdapter().getCount());
    }

    @Test
    public void detailScreenShowsCopiesAndBookmarksTheWord() {
        importWords();
        dictionary.view().getSearch().setText("bark");
        // With a detail class set, the click starts DetailActivity with the id, the subtitle
        // column and the search text as extras.
        listener.onItemClick(list, null, 0, 4);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(4, intent.getLongExtra("id", 0));
        assertEquals(2, intent.getIntExtra("subtitle", 0));
        assertEquals("bark", intent.getStringExtra("search"));

        // The detail data reads the same word again from the intent: title, subtitle and one
        // adapter row for each of the three columns.
        DictionaryDetail.TalbeniaData detail = new DictionaryDetail(activity, R.style.MenuDictionary).data();
        detail.setIntent(intent);
        assertEquals("dog", detail.getTitle());
        assertEquals("A loyal animal that barks", detail.getSubtitle());
        assertEquals(3, detail.getAdapter().getCount());
        detail.copy();
        assertTrue(clipboard().startsWith("word: dog\nmeaning: A loyal animal that barks\n"));
        assertFalse(detail.isBookmarked());
        detail.switchBookmark();
        assertTrue(detail.isBookmarked());
        detail.setBookmarked(false);
        assertFalse(detail.isBookmarked());

        // Title and subtitle come from whichever columns are set; a blank column as subtitle gives
        // null.
        importBlankFirstField();
        detail.setTitleColumn(2);
        detail.setSubtitleColumn(3);
        detail.setCsvFile(new File(activity.getCacheDir(), "blank.csv"));
        detail.setId(1);
        assertEquals("cat www.example.com", detail.getTitle() + " " + detail.getSubtitle());
        detail.setSubtitleColumn(1);
        assertNull(detail.getSubtitle());
    }

    @Test
    public void voiceFillsTheBoxButtonClearsItBackStepsOut() {
        EditText search = dictionary.view().getSearch();
        View voice = dictionary.view().getVoice();
        voice.setOnClickListener(listener);
        // The first click starts recognition and the result fills the box; a click with text in
        // the box clears it instead.
        voice.performClick();
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("dog")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        assertEquals("dog", search.getText().toString());
        voice.performClick();
        assertEquals("", search.getText().toString());

        search.setText("dog");
        // With the list scrolled so item 3 is first, back first clears the text and is then still
        // consumed; once the first visible item is 0 with no text, back is not consumed.
        listener.onScroll(list, 3, 1, 8);
        assertTrue(dictionary.onBackPressed());
        assertEquals("", search.getText().toString());
        assertTrue(dictionary.onBackPressed());
        listener.onScroll(list, 0, 0, 0);
        assertFalse(dictionary.onBackPressed());
    }
}
