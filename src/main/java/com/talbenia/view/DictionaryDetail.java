/*
 * Shows every field of one dictionary record as a list and offers copy and bookmark actions on it.
 * TalbeniaData opens the database from an intent, a CSV file or an XML resource, then setId loads
 * the record cursor into the adapter. getTitle and getSubtitle scan that cursor for the configured
 * columns. The database must be set before setId, which setIntent guarantees by its call order.
 */
package com.talbenia.view;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.util.AttributeSet;
import android.widget.ListView;

import app.dictionary.search.DictionaryDatabase;
import app.dictionary.search.SearchResultAdapter;
import app.dictionary.search.WordCopyDialog;

import com.talbenia.lib.R;
import com.talbenia.lib.Theme;

import java.io.File;

public class DictionaryDetail extends LayoutAd {
	//region variable

	private TalbeniaView detailView;
	private TalbeniaData detailData;

	//endregion

	public TalbeniaData data() { return this.detailData; }

	@Override
	public void initialize(AttributeSet attrs, int defStyleAttr) {
		super.initialize(attrs, defStyleAttr);

		this.detailView = new TalbeniaView(this);
		this.detailData = new TalbeniaData(this, attrs, defStyleAttr);
	}

	@Override
	public boolean onBackPressed() {
		// ad().showInterEvery() is called on every back press before the default handling.
		ad().showInterEvery();
		return super.onBackPressed();
	}

	@Override
	public void onCreate() {
		super.onCreate();

		TalbeniaView view = this.detailView;
		TalbeniaData data = this.detailData;

		// The record list is the whole content of the frame.
		getFrame().addView(view.listView);
		view.listView.setAdapter(data.adapter);
	}

	public TalbeniaView view() { return this.detailView; }

	//region constructor

	public DictionaryDetail(Context context) {
		super(context);
	}

	public DictionaryDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DictionaryDetail(Context context, int defStyleRes) {
		super(context, defStyleRes);
	}

	//endregion

	public static class TalbeniaData {
		//region variable

		private DictionaryDetail detail;

		private Context context;

		/**
		 * Created in the constructor while cursor is still null, so the list is empty until setId
		 * supplies a record.
		 */
		private final CursorAdapter adapter;
		private Cursor cursor;

		private DictionaryDatabase database;
		private long id;
		private int titleColumn = 1, subtitleColumn = 2;

		//endregion

		//region hook

		public void copy() {
			// Copy and the bookmark methods do nothing until both a database and a record cursor
			// exist.
			if (this.database == null || this.cursor == null) return;
			WordCopyDialog.copyToClipboard(this.detail.getContext(), cursor);
		}

		public CursorAdapter getAdapter() { return this.adapter; }

		public String getSubtitle() {
			if (cursor == null) return null;
			// The cursor holds one row per field: column 0 holds a column number and column 2
			// holds its text. The loop stops at the first row matching the subtitle column,
			// returns null if none matches, and leaves the cursor positioned there.
			cursor.moveToPosition(-1);
			while (cursor.moveToNext() && cursor.getInt(0) != this.subtitleColumn) { }
			return cursor.isAfterLast() ? null : cursor.getString(2);
		}

		public String getTitle() {
			if (this.cursor == null) return null;
			this.cursor.moveToPosition(-1);
			while (this.cursor.moveToNext() && this.cursor.getInt(0) != this.titleColumn) { }
			return cursor.isAfterLast() ? null : cursor.getString(2);
		}

		public boolean isBookmarked() {
			// This is false, not an error, when no database or record is loaded.
			return this.database != null && this.cursor != null && this.database.isBookmarked(this.id);
		}

		public void setBookmarked(boolean bookmarked) {
			if (this.database == null || this.cursor == null) return;
			this.database.setBookmark(this.id, bookmarked);
		}

		//region setter

		public void setCsvFile(File file) {
			this.setDatabase(DictionaryDatabase.openFile(this.context, file));
		}

		public void setCsvResource(int csvResource) {
			this.setDatabase(DictionaryDatabase.openRaw(this.context, csvResource));
		}

		public void setId(long id) {
			this.id = id;
			// Without a database only the id is stored, and no record is loaded until setId is
			// called again.
			if (this.database == null) return;
			this.cursor = this.database.getRecord(id);
			this.adapter.changeCursor(this.cursor);
		}

		public void setIntent(Intent intent) {
			// The extras are read under the keys written by Dictionary's onItemClick. The database
			// is opened first so that setId can load the record; a missing id defaults to 0.
			this.setDatabase(DictionaryDatabase.open(this.context, intent.getStringExtra("db_name")));
			this.setTitleColumn(intent.getIntExtra("title", this.titleColumn));
			this.setSubtitleColumn(intent.getIntExtra("subtitle", this.subtitleColumn));
			this.setId(intent.getLongExtra("id", 0));
			this.setSearch(intent.getStringExtra("search"));
		}

		public void setSearch(String search) {
			((SearchResultAdapter) this.adapter).setQuery(search);
		}

		public void setSubtitleColumn(int subtitleColumn) {
			this.subtitleColumn = subtitleColumn;
		}

		public void setTitleColumn(int titleColumn) {
			this.titleColumn = titleColumn;
		}

		public void setXml(AttributeSet attrs, int defStyleAttr) {
			Theme theme = new Theme(context, attrs, defStyleAttr, R.styleable.Dictionary, R.styleable.Dictionary_dictionary);
			//region default
			this.setTitleColumn(theme.getInt(R.styleable.Dictionary_titleColumn, 1));
			this.setSubtitleColumn(theme.getInt(R.styleable.Dictionary_subtitleColumn, 2));
			// The hasValue check keeps openRaw from being called with the 0 default.
			if (theme.hasValue(R.styleable.Dictionary_csv)) {
				this.setCsvResource(theme.getResourceId(R.styleable.Dictionary_csv, 0));
			}
			//endregion
			theme.recycle();
		}

		public void switchBookmark() {
			if (this.database == null || this.cursor == null) return;
			// The bookmark is flipped on the stored id without reading its current state first.
			this.database.toggleBookmark(this.id);
		}

		//endregion

		//endregion

		//region private

		private void setDatabase(DictionaryDatabase database) {
			this.database = database;
		}

		//endregion

		//region constructor

		private TalbeniaData(DictionaryDetail detail, AttributeSet attrs, int defStyleAttr) {
			this.detail = detail;

			this.context = detail.getContext();
			this.adapter = new SearchResultAdapter(this.context, this.cursor);

			if (Theme.available(attrs, defStyleAttr)) {
				this.setXml(attrs, defStyleAttr);
			}
		}

		//endregion
	}

	public static class TalbeniaView {
		//region variable

		private Context context;

		private ListView listView;

		//endregion

		//region constructor

		private TalbeniaView(DictionaryDetail detail) {
			this.context = detail.getContext();

			this.listView = new ListView(this.context);
		}

		//endregion
	}
}
