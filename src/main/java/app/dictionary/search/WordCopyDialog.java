/*
 * Builds a dialog for one dictionary record, with each non-blank field as a row and the word field
 * as the title. The copy button puts all fields on the clipboard. The neutral button toggles the
 * record's bookmark. Dismissing the dialog closes the record cursor and then calls onDismissed,
 * which subclasses supply. The cursor opened in the constructor is shared by the adapter and the
 * copy action.
 */
package app.dictionary.search;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.support.v7.app.AlertDialog;

public abstract class WordCopyDialog extends AlertDialog.Builder
	implements DialogInterface.OnClickListener,
	DialogInterface.OnDismissListener
{
	private DictionaryDatabase database;
	private long id;
	/**
	 * Record rows from getRecord. The cursor stays open until the dialog is dismissed.
	 */
	private Cursor cursor;

	protected WordCopyDialog(final Context context,
		final DictionaryDatabase database, final long id, final int wordColumn,
		final String query, final String bookmarkText)
	{
		super(context);

		this.database = database;
		this.id = id;

		cursor = database.getRecord(id);
		// wordColumn is 1-based, like each row's column id. getRecord skips blank fields, so the
		// row is found by that id, not by its position; a blank word leaves no title.
		while (cursor.moveToNext() && cursor.getInt(0) != wordColumn) { }

		// If no row matches, the cursor is left after the last row and the dialog has no title.
		setTitle(cursor.isAfterLast() ? null : cursor.getString(2));
		// Item clicks have no listener, so tapping a row does nothing beyond text selection.
		setAdapter(new SearchResultAdapter(context, cursor, query), null);

		setPositiveButton(android.R.string.copy, this);
		setNeutralButton(bookmarkText, this);
		setNegativeButton(android.R.string.cancel, null);

		setOnDismissListener(this);
	}

	/**
	 * Builds one "name: value" line per row, then a blank line, then the store address with this
	 * package's name. For example, rows (word, cat) and (note, pet) give "word: cat", "note: pet"
	 * and the address. The cursor is left on its last row.
	 */
	@SuppressWarnings("StringBufferReplaceableByString")
	public static void copyToClipboard(
		final Context context, final Cursor cursor)
	{
		final StringBuilder builder = new StringBuilder();

		for (int i = 0; i < cursor.getCount(); i++)
		{
			cursor.moveToPosition(i);
			builder.append(cursor.getString(1))
				.append(": ")
				.append(cursor.getString(2))
				.append("\n");
		}

		builder.append("\n")
			.append("https://play.google.com/store/apps/details?id=")
			.append(context.getPackageName());

		final ClipboardManager clipboardManager = (ClipboardManager)context
			.getSystemService(Context.CLIPBOARD_SERVICE);

		clipboardManager.setPrimaryClip(ClipData.newPlainText(
			context.getPackageName(), builder.toString()));
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		switch (which)
		{
			case DialogInterface.BUTTON_POSITIVE:

				copyToClipboard(getContext(), cursor);

				break;

			case DialogInterface.BUTTON_NEUTRAL:

				// This updates the database only; the dialog does not change when the bookmark is
				// toggled.
				database.toggleBookmark(id);

				break;
		}
	}

	@Override
	public void onDismiss(final DialogInterface dialog)
	{
		// The cursor is closed before onDismissed runs, so subclasses must not use it there.
		cursor.close();
		onDismissed();
	}

	public abstract void onDismissed();
}
