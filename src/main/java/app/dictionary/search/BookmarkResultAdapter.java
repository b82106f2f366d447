/*
 * Builds and fills list rows for dictionary records. newView creates a row with a bold title, a
 * subtitle and two icons on the trailing side, and keeps a holder for the row in its tag. bindView
 * reads cursor columns 1 and 2 into the texts and column 3 into the bookmark icon. That cursor
 * shape matches what DictionaryDatabase.search and getBookmarkedRecords return: _id, sort column,
 * default column, bookmark. The query is set by changeCursorWithQuery before the cursor is
 * swapped, so every row bound from the new cursor sees it.
 */
package app.dictionary.search;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import support.compat.view.util.ViewPadding;

import com.talbenia.lib.Helper;
import com.talbenia.lib.R;
import com.talbenia.lib.Theme;

public class BookmarkResultAdapter extends CursorAdapter
{
	/**
	 * Cleaned search text passed to every bound row. It stays null until changeCursorWithQuery is
	 * first called.
	 */
	private String query;

	public BookmarkResultAdapter(final Context context)
	{
		// Starts with no cursor and flags 0, so there is no automatic requery or content observer.
		// Rows appear only once changeCursorWithQuery supplies a cursor.
		super(context, null, 0);
	}

	@Override
	public void bindView(
		final View view, final Context context, final Cursor cursor)
	{
		// The tag is always set in newView, so any row this adapter created carries a holder.
		final BookmarkHolder holder = (BookmarkHolder)view.getTag();

		holder.setTitle(cursor.getString(1), query);
		holder.setSubtitle(cursor.getString(2), query);
		holder.setIconVisible(cursor.getInt(3));
	}

	@Override
	public View newView(
		final Context context, final Cursor cursor, final ViewGroup parent)
	{
		final RelativeLayout layout = new RelativeLayout(context);

		final LinearLayout iconsLayout = new LinearLayout(context);
		// The text group's LEFT_OF and START_OF rules below refer to this layout's id.
		Helper.assignId(iconsLayout);
		final RelativeLayout.LayoutParams iconsLayoutParams =
			new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		// Both the relative and the absolute rule are added, so the icons sit on the trailing side
		// with or without RTL-aware layout rules.
		iconsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
		iconsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		iconsLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

		layout.addView(iconsLayout, iconsLayoutParams);

		final ImageView bookmark = new ImageView(context);
		iconsLayout.addView(bookmark);

		final ImageView detail = new ImageView(context);
		iconsLayout.addView(detail);

		final LinearLayout group = new LinearLayout(context);

		final RelativeLayout.LayoutParams groupLayoutParams =
			new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		groupLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
		groupLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// The group fills the width but stops at the icons, so long text is cut with an ellipsis
		// instead of running under them.
		groupLayoutParams.addRule(RelativeLayout.LEFT_OF, iconsLayout.getId());
		groupLayoutParams.addRule(RelativeLayout.START_OF, iconsLayout.getId());

		groupLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

		layout.addView(group, groupLayoutParams);

		final TextView title = new TextView(context);
		group.addView(title);

		final TextView subtitle = new TextView(context);
		group.addView(subtitle);

		final int pt8 = Helper.dpToPx(context, 8);
		// The 16dp goes on the start side and 8dp on the others. The relative call makes the wider
		// side flip in right-to-left layouts.
		ViewPadding.setPaddingRelative(layout, Helper.dpToPx(context, 16), pt8, pt8, pt8);

		iconsLayout.setOrientation(LinearLayout.HORIZONTAL);

		bookmark.setImageResource(R.drawable.dictionary_bookmark);
		bookmark.setColorFilter(Theme.getColorAccent(context));

		detail.setImageResource(R.drawable.dictionary_detail);
		detail.setColorFilter(Theme.getColorText(context));
		// Only the detail icon is auto-mirrored, so it flips in right-to-left layouts; the
		// bookmark icon does not.
		DrawableCompat.setAutoMirrored(
			detail.getDrawable(), true);

		group.setOrientation(LinearLayout.VERTICAL);

		title.setTextSize(16);
		title.setTypeface(title.getTypeface(), Typeface.BOLD);
		title.setSingleLine();
		title.setEllipsize(TextUtils.TruncateAt.END);

		subtitle.setTextSize(14);
		subtitle.setSingleLine();
		subtitle.setEllipsize(TextUtils.TruncateAt.END);

		// Only the bookmark icon goes to the holder. The detail icon stays visible on every row.
		layout.setTag(new BookmarkHolder(title, subtitle, bookmark));

		return layout;
	}

	public void changeCursorWithQuery(
		final Cursor cursor, final String query)
	{
		// Percent and underscore are the SQL LIKE wildcards, so they become spaces before the
		// query is used for display. For example, "ab_c% " becomes "ab c".
		this.query = query;

		if (this.query != null)
			this.query = this.query.replace('%', ' ').replace('_', ' ').trim();

		// The query is stored before the cursor swap, so the binds triggered by the new cursor
		// already use it.
		super.changeCursor(cursor);
	}

	private static class BookmarkHolder
	{
		private TextView title, subtitle;
		private ImageView icon;

		BookmarkHolder(final TextView title, final TextView subtitle,
			final ImageView icon)
		{
			this.title = title;
			this.subtitle = subtitle;
			this.icon = icon;
		}

		void setTitle(final String title, final String query)
		{
			this.title.setText(
				Theme.colorTextSearch(this.title.getContext(), title, query));
		}

		void setSubtitle(final String subtitle, final String query)
		{
			this.subtitle.setText(Theme.colorTextSearch(
				this.subtitle.getContext(), subtitle, query));
		}

		void setIconVisible(final int visible)
		{
			// Only the value 1 shows the icon; 0 or any other value hides it and frees its space.
			icon.setVisibility(visible == 1 ? View.VISIBLE : View.GONE);
		}
	}
}
