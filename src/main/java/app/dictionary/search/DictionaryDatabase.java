/*
 * Turns a delimited text source, either a raw resource or a file, into a SQLite database and
 * queries it. An import first looks for a database file named after the source and its byte size.
 * If that file exists it is opened at once. Otherwise a background LoadTask parses the rows with
 * CsvReader and writes two tables: "column" holds the header names, and "data" holds
 * column_1..column_n plus bookmark. Progress, errors and the result go back through LoadListener.
 * The query methods then search, read and bookmark rows, always naming data columns from 1.
 */
package app.dictionary.search;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;

import com.talbenia.lib.Helper;
import com.talbenia.lib.RawStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

public class DictionaryDatabase
{
	/**
	 * The most recent background build, shared by all callers. Starting a new build cancels it
	 * first.
	 */
	private static LoadTask loadTask;

	private final String name;
	private final SQLiteDatabase db;

	/**
	 * Header names cached by getColumnNames. They are read once and never reloaded.
	 */
	private List<String> columns;

	//region Load classes

	@SuppressWarnings("unused")
	public interface LoadListener
	{
		/**
		 * Receives whole percentages from 0 to 100.
		 */
		void onProgress(final int progress);
		void onLoaded(final DictionaryDatabase db);
		/**
		 * When a build fails it calls onError, and onLoaded is never called for that build.
		 */
		void onError(final Exception e);
	}

	private static class LoadTask extends AsyncTask<Void, Object, DictionaryDatabase>
	{
		private final String name;
		private final InputStream stream;
		private final char delimiter;
		private final File file;

		private final LoadListener listener;

		/**
		 * The last percentage published. It starts at 0, so 0 itself is never reported by
		 * updateProgress.
		 */
		private int progress;

		private void updateProgress(final int current, final int max)
		{
			// Progress is measured in bytes consumed. For example, max 1000 with 750 bytes still
			// available gives (1000-750)*100/1000 = 25. The long multiply keeps large files from
			// overflowing int.
			final int progress = (int)((max - current) * 100L / max);

			// Repeated values are skipped, so the listener hears each percentage once, not once
			// per row.
			if (progress == this.progress)
				return;

			publishProgress(this.progress = progress);
		}

		@Override
		protected DictionaryDatabase doInBackground(final Void... params)
		{
			try
			{
				// A RawStream is initialized before its size is read.
				if (stream instanceof RawStream)
					((RawStream)stream).initialize();

				// The bytes available before parsing serve as the 100% base for every progress
				// report.
				final int max = stream.available();
				final CsvReader reader = new CsvReader(
					new InputStreamReader(stream), delimiter);

				// The first row holds the column names
				String[] csvRow = reader.readRow();

				//noinspection ResultOfMethodCallIgnored
				file.getParentFile().mkdirs();
				//noinspection ResultOfMethodCallIgnored
				file.delete();
				//noinspection ResultOfMethodCallIgnored
				file.createNewFile();

				// The file was emptied just above, so the database starts blank and both CREATE
				// TABLE IF NOT EXISTS statements always create their tables.
				DictionaryDatabase db = new DictionaryDatabase(name,
					SQLiteDatabase.openOrCreateDatabase(file, null));

				try
				{
					// All inserts share one transaction. On any exception, cancellation included, it
					// ends without setTransactionSuccessful, so nothing is kept, the database is
					// closed, and the outer catch deletes the file.
					db.db.beginTransaction();

					// Header names are stored in order. The auto-increment ids 1..n of this table
					// line up with column_1..column_n in the data table.
					db.db.execSQL("CREATE TABLE IF NOT EXISTS [column] " +
						"([_id)] INTEGER PRIMARY KEY AUTOINCREMENT, " +
						"[column] TEXT)");

					final StringBuilder createData = new StringBuilder()
						.append("CREATE TABLE IF NOT EXISTS [data] ")
						.append("([_id] INTEGER PRIMARY KEY AUTOINCREMENT, ");

					final StringBuilder insertData = new StringBuilder()
						.append("INSERT INTO [data] (");
					final StringBuilder values = new StringBuilder()
						.append("VALUES (");

					// Each header field extends three strings in step. For the header [word,
					// meaning], the results are "[column_1] TEXT, [column_2] TEXT, [bookmark]
					// INT)", "INSERT INTO [data] ([column_1], [column_2])" and "VALUES (?, ?)".
					for (int i = 0; i < csvRow.length && !isCancelled(); i++)
					{
						db.db.execSQL("INSERT INTO [column] ([column]) " +
							"VALUES (?)", new String[] {csvRow[i]});

						// Data columns are numbered from 1 because _id sits at position 0.
						final int column = i + 1;

						createData.append("[column_")
							.append(column)
							.append("] TEXT, ");
						insertData.append("[column_")
							.append(column)
							.append("], ");
						values.append("?, ");

						updateProgress(stream.available(), max);
					}

					createData.append("[bookmark] INT)");

					db.db.execSQL(createData.toString());

					// This removes the trailing ", " left after the last column in both the column
					// list and the placeholders.
					insertData.delete(
						insertData.length() - 2, insertData.length());

					values.delete(
						values.length() - 2, values.length());

					final String statement = insertData.append(") ")
						.append(values)
						.append(")").toString();

					while (!isCancelled() && (csvRow = reader.readRow()) != null)
					{
						// Each row is bound field by field to the placeholders. A row whose field
						// count differs from the header makes execSQL throw, which drops the whole
						// import. Bookmark is not inserted, so it starts NULL, and the bookmark
						// methods read that as not bookmarked.
						db.db.execSQL(statement, csvRow);
						updateProgress(stream.available(), max);
					}

					// A build stopped by a new import is not kept: the catches below drop it.
					if (isCancelled())
						throw new CancellationException();

					// Forces a final 100 report.
					updateProgress(0, max);

					db.db.setTransactionSuccessful();
					// endTransaction commits only because setTransactionSuccessful was called just
					// before it.
					db.db.endTransaction();
				}
				catch (final Exception e)
				{
					db.db.endTransaction();
					db.db.close();
					throw e;
				}

				// The open database handle is the task's result and is passed on to onLoaded.
				return db;
			}
			catch (final Exception e)
			{
				//noinspection ResultOfMethodCallIgnored
				file.delete();
				// The error travels through the progress channel so onError runs on the UI thread.
				// The null result then keeps onLoaded from firing. For a cancelled task
				// publishProgress posts nothing, so a superseded build ends silently.
				publishProgress(e);
			}
			finally
			{
				// The task owns the stream and closes it whether the build succeeds or fails.
				try { stream.close(); }
				catch (final IOException ignore) { }
			}

			return null;
		}

		@Override
		protected void onPostExecute(final DictionaryDatabase dictionary)
		{
			onLoaded(dictionary);
		}

		@Override
		protected void onProgressUpdate(final Object... values)
		{
			super.onProgressUpdate(values);

			// Values come in two kinds: a boxed percentage from updateProgress or an Exception
			// from a failed build.
			if (values[0] instanceof Exception)
				listener.onError((Exception)values[0]);
			else
				listener.onProgress((int)values[0]);
		}

		private LoadTask(final String name, final InputStream stream,
			final char delimiter, final File file, final LoadListener listener)
		{
			this.name = name;
			this.stream = stream;
			this.delimiter = delimiter;
			this.file = file;
			this.listener = listener;
		}

		/**
		 * Only a built database reaches the listener. A failed build has already been reported
		 * through onError.
		 */
		protected void onLoaded(final DictionaryDatabase dictionary)
		{
			super.onPostExecute(dictionary);

			if (dictionary != null)
				listener.onLoaded(dictionary);
		}
	}

	//endregion

	public boolean isBookmarked(final long id)
	{
		// The id must name an existing row, or the read from the empty cursor throws. A NULL
		// bookmark reads as 0, so it returns false.
		final Cursor cursor = db.query("data",
			new String[] {"bookmark"}, "_id = " + id, null, null, null, null);

		cursor.moveToFirst();
		final boolean bookmarked = cursor.getInt(0) == 1;
		cursor.close();
		return bookmarked;
	}

	/**
	 * Returns one row per non-blank field as (column id, header name, value). For example, header
	 * [word, meaning, note] and data row (5, "cat", " ", "pet") give (1, word, cat) and (3, note,
	 * pet). The values are copied into memory, so the caller owns only the returned cursor and
	 * must close it.
	 */
	public Cursor getRecord(final long id)
	{
		final Cursor columns = db.query("column",
			null, null, null, null, null, null);

		final Cursor values = db.query("data",
			null, "_id = " + id, null, null, null, null);
		values.moveToFirst();

		final MatrixCursor cursor = new MatrixCursor(
			new String[] {"_id", "column", "data"});

		// The loop relies on the column table keeping header order, so that its position i matches
		// data column i + 1.
		for (int i = 0; i < columns.getCount(); i++)
		{
			columns.moveToPosition(i);

			// Data column 0 is the record id, so the values start at 1
			final String value = values.getString(i + 1);

			if (value == null || value.trim().length() <= 0)
				continue;

			cursor.addRow(new Object[] {
				columns.getInt(0),
				columns.getString(1),
				value});
		}

		columns.close();
		values.close();
		return cursor;
	}

	private DictionaryDatabase(final String name, final SQLiteDatabase database)
	{
		this.name = name;
		this.db = database;
	}

	/**
	 * This only opens a database that was already built for the resource; it never builds one. It
	 * returns null when there is none.
	 */
	public static DictionaryDatabase openRaw(
		final Context context, final int resource)
	{
		return open(context, context.getResources().getResourceEntryName(resource),
			new RawStream(context, resource));
	}

	public static DictionaryDatabase openFile(
		final Context context, final File file)
	{
		final String name = file.getName();
		FileInputStream stream = null;

		try { stream = new FileInputStream(file); }
		catch (final FileNotFoundException ignore) { return null; }

		return open(context, name, stream);
	}

	public int getColumnCount()
	{
		return getColumnNames().size();
	}

	private static DictionaryDatabase open(final Context context,
		final String name, final InputStream stream)
	{
		// The size falls back to 0 if it can't be read. The stream is closed here because only its
		// size is needed.
		int size = 0;

		try
		{
			size = stream.available();
			stream.close();
		}
		catch (final IOException ignore) { }

		// The database file name carries the size of its source
		return open(context, name + "." + size + ".db");
	}

	public static DictionaryDatabase open(
		final Context context, final String name)
	{
		final File file = context.getDatabasePath(name);

		try
		{
			// openOrCreateDatabase would create an empty file, so existence is checked first. A
			// missing file and an unopenable one both end in the same null return.
			if (!file.exists())
				throw new SQLiteException();

			return new DictionaryDatabase(name,
				SQLiteDatabase.openOrCreateDatabase(file, null));
		}
		catch (final SQLiteException e)
		{
			return null;
		}
	}

	public List<String> getColumnNames()
	{
		if (columns != null)
			return columns;

		final Cursor cursor = db.query(
			"column", new String[] {"column"}, null, null, null, null, null);

		columns = new ArrayList<>();

		// With no rows, moveToFirst leaves the cursor after the last row, so the loop adds nothing
		// and the list is empty.
		cursor.moveToFirst();

		while (!cursor.isAfterLast())
		{
			columns.add(cursor.getString(0));
			cursor.moveToNext();
		}

		cursor.close();

		return columns;
	}

	public static void importRaw(final Context context, final int resource,
		final char delimiter, final LoadListener listener)
	{
		importStream(context, context.getResources().getResourceEntryName(resource),
			new RawStream(context, resource), delimiter, listener);
	}

	public static void importFile(final Context context, final File file,
		final char delimiter, final LoadListener listener)
	{
		final String name = file.getName();
		FileInputStream stream;

		try
		{
			stream = new FileInputStream(file);
		}
		catch (final FileNotFoundException e)
		{
			// A missing file is reported right away on the calling thread, and no task starts.
			listener.onError(e);
			return;
		}

		importStream(context, name, stream, delimiter, listener);
	}

	private static void importStream(final Context context, final String name,
		final InputStream stream, final char delimiter,
		final LoadListener listener)
	{
		final int size;

		try
		{
			// Only the size is read, so the stream is still unread when it is handed to LoadTask.
			size = stream.available();
		}
		catch (final IOException e)
		{
			listener.onError(e);
			return;
		}

		final String path = name + "." + size + ".db";
		final File file = context.getDatabasePath(path);

		try
		{
			if (!file.exists())
				throw new SQLiteException();

			final DictionaryDatabase dictionary = new DictionaryDatabase(path,
				SQLiteDatabase.openOrCreateDatabase(file, null));

			// When a database already exists, progress 100 and onLoaded both run at once on the
			// calling thread.
			listener.onProgress(100);
			listener.onLoaded(dictionary);
		}
		catch (final SQLiteException e)
		{
			// No usable database yet: build it from the source in the background
			if (loadTask != null)
			{
				// The cancelled task stops at its next loop check, and its database is not
				// kept.
				loadTask.cancel(true);
				loadTask = null;
			}

			// The database file name, size included, becomes this database's name.
			loadTask = new LoadTask(
				path, stream, delimiter, file, listener);

			loadTask.execute();
		}
	}

	public String getName()
	{
		return name;
	}

	/**
	 * Returns up to 100 rows, sorted by the sort column, where both the sort column and the
	 * default column are non-empty and any chosen column contains the keyword. A null columns
	 * array means every column. A blank keyword returns null.
	 */
	@SuppressWarnings("StringBufferReplaceableByString")
	public Cursor search(final String keyword, int[] columns,
		final int resultSortColumn, final int defaultColumn)
	{
		if (Helper.empty(keyword))
			return null;

		final String sortColumn = "column_" + resultSortColumn;
		final String defaultColumnName = "column_" + defaultColumn;

		final String[] projection = new String[] {
			"_id", sortColumn, defaultColumnName, "bookmark"};

		final boolean all = columns == null;

		if (columns == null)
			columns = new int[getColumnCount()];

		final String[] arguments = new String[columns.length];
		final StringBuilder builder = new StringBuilder();

		builder.append("column_")
			.append(resultSortColumn)
			.append(" <> '' AND ")
			.append("column_")
			.append(defaultColumn)
			.append(" <> '' AND (");

		// Spaces become wildcards, so "big dog" turns into "%big%dog%" and also matches "big brown
		// dog".
		final String argument = "%" + keyword.replace(' ', '%') + "%";

		for (int i = 0; i < columns.length; i++)
		{
			String column = "column_" + columns[i];

			if (all)
				column = "column_" + (i + 1);

			builder.append("[")
				.append(column)
				.append("] LIKE ? OR ");

			arguments[i] = argument;
		}

		// Drop the trailing " OR "
		builder.delete(builder.length() - 4, builder.length());
		builder.append(")");

		// The final argument is the LIMIT clause.
		return db.query("data", projection, builder.toString(), arguments, null,
			null, sortColumn, "100");
	}

	public void toggleBookmark(final long id)
	{
		// A value of 1 becomes 0. A value of 0 or NULL becomes 1.
		db.execSQL(
			"UPDATE [data] " +
			"SET [bookmark] = CASE WHEN [bookmark] = 1 THEN 0 ELSE 1 END " +
			"WHERE [_id] = " + id);
	}

	public void setBookmark(final long id, final boolean bookmark)
	{
		db.execSQL("UPDATE [data] " +
			"SET [bookmark] = " + (bookmark ? 1 : 0) +
			" WHERE [_id] = " + id);
	}

	public Cursor getBookmarkedRecords(final int sortBy, final int defaultColumn)
	{
		final String sortColumn = "column_" + sortBy;
		final String defaultColumnName = "column_" + defaultColumn;

		final String[] projection = new String[] {
			"_id", sortColumn, defaultColumnName, "bookmark"};

		// The projection matches search, so BookmarkResultAdapter can bind either cursor. Unlike
		// search, no row limit is set.
		return db.query("data", projection, "bookmark = 1", null, null, null,
			sortColumn);
	}
}
