/*
 * Builds a searchable word-list screen entirely in code and loads its entries from a CSV file or
 * raw resource. TalbeniaView creates the widgets, TalbeniaData holds settings read from XML
 * attributes and the loaded database, and DictionaryListener reacts to typing, taps, scrolling,
 * speech results and import progress. initialize creates the three helpers, onCreate arranges the
 * widgets and starts the import, and onLoaded stores the database and runs the first query. Empty
 * search text lists bookmarked records, any other text lists search results. Tapping a row opens a
 * copy dialog or starts a detail activity.
 */
package com.talbenia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.widget.CursorAdapter;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v4.view.ViewCompat;

import app.dictionary.search.BookmarkResultAdapter;
import app.dictionary.search.DictionaryDatabase;

import com.talbenia.lib.GoogleSpeech;
import com.talbenia.lib.Helper;
import com.talbenia.lib.R;
import com.talbenia.lib.Theme;

import java.io.File;
import java.util.regex.Pattern;

public class Dictionary extends LayoutAd {
	//region variable

	private TalbeniaView talbeniaView;
	private TalbeniaData talbeniaData;
	private DictionaryListener eventListener;

	//endregion

	public TalbeniaData data() { return this.talbeniaData; }

	@Override
	public void initialize(AttributeSet attrs, int defStyleAttr) {
		super.initialize(attrs, defStyleAttr);

		// The view holder has to exist before TalbeniaData, because that constructor may call
		// setXml, whose setHint writes into talbeniaView.search.
		this.talbeniaView = new TalbeniaView(this);
		this.eventListener = new DictionaryListener(this);
		this.talbeniaData = new TalbeniaData(this, attrs, defStyleAttr);
	}

	@Override
	public boolean onBackPressed() {
		// Back is handled in stages: with text present it clears the text and scrolls to the top;
		// otherwise, if the list is scrolled, it only scrolls up. Only an unscrolled list with
		// empty text falls through to super.
		if (!Helper.empty(this.talbeniaView.search.getText().toString())) {
			this.talbeniaView.search.setText("");
			this.talbeniaView.listView.smoothScrollToPosition(0);
			return true;
		}
		// The separator is visible only while the list is scrolled away from its top (see
		// onScroll), so it serves as a cheap "is scrolled" flag here.
		if (this.talbeniaView.separator.getVisibility() == View.VISIBLE) {
			this.talbeniaView.listView.smoothScrollToPosition(0);
			return true;
		} else {
			return super.onBackPressed();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		Context context = getContext();
		TalbeniaView view = this.talbeniaView;
		TalbeniaData data = this.talbeniaData;

		LinearLayout rootLayout = new LinearLayout(context);
		getFrame().addView(rootLayout);
		// The root is vertical, so the search area sits above the list, and the list fills the
		// remaining height.
		rootLayout.addView(view.searchWrapper, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rootLayout.addView(view.listWrapper, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rootLayout.setOrientation(LinearLayout.VERTICAL);

		int padding = Helper.dpToPx(context, 10);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(padding, padding, padding, padding);
		view.searchWrapper.addView(view.searchBox, layoutParams);
		// A 2 dp strip pinned to the top of the search area acts as the import progress bar;
		// onProgress sets its width.
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, Helper.dpToPx(context, 2));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		view.searchWrapper.addView(view.progress, layoutParams);
		view.searchWrapper.setClipToPadding(false);

		// The voice button needs an id before the search field can be placed LEFT_OF and START_OF
		// it.
		Helper.assignId(view.voice);
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
		view.searchBox.addView(view.voice, layoutParams);
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Both rules are set so the field sits beside the button in left-to-right and
		// right-to-left layouts alike.
		layoutParams.addRule(RelativeLayout.LEFT_OF, view.voice.getId());
		layoutParams.addRule(RelativeLayout.START_OF, view.voice.getId());
		view.searchBox.addView(view.search, layoutParams);

		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(Helper.dpToPx(context, 2));
		drawable.setColor(Theme.getColorTheme(context));
		ViewCompat.setBackground(view.searchBox, drawable);
		ViewCompat.setElevation(view.searchBox, Helper.dpToPx(context, 2));
		view.searchBox.setGravity(Gravity.CENTER_VERTICAL);

		view.voice.setPadding(padding, padding, padding, padding);
		view.voice.setBackgroundResource(Theme.getAttribute(context, R.attr.selectableItemBackground).resourceId);
		view.voice.setImageResource(R.drawable.dictionary_voice);
		view.voice.setColorFilter(Theme.getColorText(context));
		view.voice.setOnClickListener(this.eventListener);

		view.search.setLines(1);
		ViewCompat.setBackground(view.search, null);
		view.search.setPadding(padding, padding, padding, padding);
		// Every edit re-runs the query through DictionaryListener.onTextChanged.
		view.search.addTextChangedListener(this.eventListener);
		view.search.setMaxLines(1);
		view.search.setInputType(InputType.TYPE_CLASS_TEXT);

		view.progress.setVisibility(View.GONE);
		view.progress.setBackgroundColor(Theme.getColorAccent(context));

		view.listWrapper.addView(view.listView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		view.listWrapper.addView(view.errorMessage, layoutParams);
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Helper.dpToPx(context, 1));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		view.listWrapper.addView(view.separator, layoutParams);
		view.listWrapper.setGravity(Gravity.CENTER);

		// The list has no rows from the database until onLoaded supplies one and refreshSearch
		// hands a cursor to the adapter.
		view.listView.setAdapter(data.adapter);
		view.listView.setOnItemClickListener(this.eventListener);
		view.listView.setOnScrollListener(this.eventListener);

		view.errorMessage.setPadding(padding, padding, padding, padding);
		view.errorMessage.setGravity(Gravity.CENTER);
		view.errorMessage.setVisibility(View.GONE);
		view.separator.setVisibility(View.GONE);
		ViewCompat.setBackground(view.separator, Theme.getDrawable(context, android.R.attr.listDivider));

		// A CSV file wins over a raw resource. With neither set, no import starts, the database
		// stays null and onTextChanged never queries.
		if (data.csvFile != null) {
			DictionaryDatabase.importFile(context, data.csvFile, data.separator, this.eventListener);
		} else if (data.csvResource != 0) {
			DictionaryDatabase.importRaw(context, data.csvResource, data.separator, this.eventListener);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-runs the current query whenever the screen resumes, so the list matches the
		// database's current state.
		this.eventListener.refreshSearch();
	}

	public TalbeniaView view() { return this.talbeniaView; }

	//region constructor

	public Dictionary(Context context) {
		super(context);
	}

	public Dictionary(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Dictionary(Context context, int defStyleRes) {
		super(context, defStyleRes);
	}

	//endregion

	public static class TalbeniaData {
		//region variable

		private Dictionary dictionary;

		private Context context;

		/**
		 * A BookmarkResultAdapter is created in the constructor; onTextChanged casts to that type,
		 * so a different adapter class would fail there.
		 */
		private CursorAdapter adapter;
		private File csvFile;
		private int csvResource;
		private String langBookmark;

		private DictionaryDatabase database;

		/**
		 * The field delimiter passed to the CSV import; setXml defaults it to a comma.
		 */
		private char separator;
		/**
		 * Column numbers passed to database.search; null unless the searchColumns attribute is
		 * set.
		 */
		private int[] searchColumns;
		/**
		 * Default to 1 and 2 when the XML attributes are absent. These are passed to queries, the
		 * copy dialog and the detail intent.
		 */
		private int titleColumn, subtitleColumn;
		/**
		 * When null, row taps show the copy dialog instead of starting an activity.
		 */
		private Class<?> detailClass;

		//endregion

		//region hook

		public CursorAdapter getAdapter() { return this.adapter; }

		//region setter

		public void setCsvFile(File file) {
			this.csvFile = file;
		}

		public void setCsvResource(int csvResource) {
			this.csvResource = csvResource;
		}

		public void setDetailClass(Class<?> detailClass) { this.detailClass = detailClass; }

		public void setHint(String hint) {
			this.dictionary.talbeniaView.search.setHint(hint);
		}

		public void setLangBookmark(String langBookmark) {
			this.langBookmark = langBookmark;
		}

		public void setSearchColumns(int[] searchColumns) {
			this.searchColumns = searchColumns;
		}

		public void setSeparator(char separator) {
			this.separator = separator;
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
			this.setHint(theme.getString(R.styleable.Dictionary_hint, this.context.getString(R.string.dictionary_hint)));
			this.setTitleColumn(theme.getInt(R.styleable.Dictionary_titleColumn, 1));
			this.setSubtitleColumn(theme.getInt(R.styleable.Dictionary_subtitleColumn, 2));

			String searchColumn = theme.getString(R.styleable.Dictionary_searchColumns);
			if (searchColumn != null) {
				// The attribute is a literal "|"-separated list, e.g. "0| 2" gives {0, 2}. An
				// entry that fails to parse stays 0 in its slot, so the array length always
				// matches the entry count.
				String[] searchColumns = searchColumn.split(Pattern.quote("|"));
				int[] searches = new int[searchColumns.length];
				for (int i = 0; i < searchColumns.length; i++) {
					try {searches[i] = Integer.parseInt(searchColumns[i].trim());} catch (NumberFormatException ignore) {}
				}
				this.setSearchColumns(searches);
			}

			// The value is trimmed and only its first character is used, e.g. " ;" gives ';'. A
			// blank value leaves the separator unchanged.
			String separator = theme.getString(R.styleable.Dictionary_separator, ",").trim();
			if (separator.length() > 0) {
				this.setSeparator(separator.charAt(0));
			}

			// The default of 0 stands for no resource, which onCreate treats as nothing to import.
			this.setCsvResource(theme.getResourceId(R.styleable.Dictionary_csv, 0));

			if (theme.hasValue(R.styleable.Dictionary_detailClass)) {
				try {
					String detailClass = theme.getString(R.styleable.Dictionary_detailClass);
					if (!Helper.empty(detailClass)) {
						// A leading dot is resolved against the app's package name, e.g.
						// ".WordDetail" becomes the package name followed by ".WordDetail". If the
						// class is not found, the stack trace is printed and detailClass stays
						// null.
						if (detailClass.startsWith(".")) {
							detailClass = this.context.getPackageName() + detailClass;
						}
						this.setDetailClass(Class.forName(detailClass));
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}

			this.setLangBookmark(theme
					.getString(R.styleable.Dictionary_langBookmark, this.context.getString(R.string.dictionary_bookmark)));
			//endregion
			theme.recycle();
		}

		//endregion

		//endregion

		//region constructor

		private TalbeniaData(Dictionary dictionary, AttributeSet attrs, int defStyleAttr) {
			this.dictionary = dictionary;

			this.context = dictionary.getContext();
			this.adapter = new BookmarkResultAdapter(this.context);

			// XML settings are read only when Theme.available reports attributes or a style.
			// Otherwise every field keeps its Java default, e.g. the title column stays 0.
			if (Theme.available(attrs, defStyleAttr)) {
				this.setXml(attrs, defStyleAttr);
			}
		}

		//endregion
	}

	/**
	 * A single object serves as the text watcher, click, scroll and item listener, the import load
	 * listener and the speech callback. It reads and writes the outer view and data holders
	 * directly.
	 */
	static class DictionaryListener implements TextWatcher, View.OnClickListener,
			AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
			DictionaryDatabase.LoadListener, GoogleSpeech.Callback {
		//region variable

		Dictionary dictionary;

		private Context context;

		//endregion

		//region hook

		@Override
		public void afterTextChanged(Editable s) {}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void onClick(View v) {
			EditText editText = this.dictionary.talbeniaView.search;

			// The same button starts speech input when the field is empty and clears the field
			// otherwise, matching the icon that onTextChanged shows.
			if (editText.getText().length() == 0) {
				GoogleSpeech.input(v.getContext(), this);
			} else {
				editText.setText("");
			}
		}

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			TalbeniaData data = this.dictionary.talbeniaData;
			String search = this.dictionary.talbeniaView.search.getText().toString();

			// With no detail class, the copy dialog is shown for the tapped row's id. Otherwise
			// the extras below are written under the keys that
			// DictionaryDetail.TalbeniaData.setIntent reads back.
			if (data.detailClass == null) {
				new AdWordCopyDialog(this, this.context, data.database,
						id, data.titleColumn, search, this.dictionary.talbeniaData.langBookmark)
						.show().getListView().setDivider(this.dictionary.talbeniaView.listView.getDivider());
			} else {
				Intent intent = new Intent(this.context, data.detailClass);
				intent.putExtra("db_name", data.database.getName());
				intent.putExtra("title", data.titleColumn);
				intent.putExtra("subtitle", data.subtitleColumn);
				intent.putExtra("id", id);
				intent.putExtra("search", search);
				this.context.startActivity(intent);
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView absListView, int scrollState) {}

		@Override
		public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			View view = absListView.getChildAt(0);
			// The list counts as at the top when the first item is visible and its top edge is at
			// 0. An empty list (no child) also counts, so the separator is hidden.
			boolean scrollHitTop = firstVisibleItem == 0 && (view == null || view.getTop() == 0);
			this.dictionary.talbeniaView.separator.setVisibility(scrollHitTop ? View.GONE : View.VISIBLE);
		}

		@Override
		public void onSuccess(String result) {
			// Setting the text fires onTextChanged, which runs the search. The caret is then moved
			// to the end of the recognised text.
			this.dictionary.talbeniaView.search.setText(result);
			if (result != null) this.dictionary.talbeniaView.search.setSelection(result.length());
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String text = (s == null) ? null : s.toString();
			// The icon follows the text, showing voice when empty and close otherwise, to match
			// what onClick will do.
			this.dictionary.talbeniaView.voice.setImageResource(Helper.empty(text) ?
					R.drawable.dictionary_voice : R.drawable.dictionary_close);
			TalbeniaData data = this.dictionary.talbeniaData;
			// Before onLoaded stores the database, typing only swaps the icon and the list is left
			// unchanged.
			if (data.database == null) return;
			// Empty text shows bookmarked records. Any other text searches the configured columns,
			// and the adapter also receives the query text.
			Cursor cursor = Helper.empty(text) ?
					data.database.getBookmarkedRecords(data.titleColumn, data.subtitleColumn) :
					data.database.search(text, data.searchColumns, data.titleColumn, data.subtitleColumn);
			((BookmarkResultAdapter) data.adapter).changeCursorWithQuery(cursor, text);
		}

		//endregion

		//region action

		//region private

		private void refreshSearch() {
			// Feeds the current text back through onTextChanged as if it had just been typed.
			this.onTextChanged(this.dictionary.talbeniaView.search.getText().toString(), 0, 0, 0);
		}

		//endregion

		//region loadlistener

		@Override
		public void onLoaded(DictionaryDatabase database) {
			// The database must be stored before refreshSearch, or onTextChanged would return
			// early and the list would stay empty.
			this.dictionary.talbeniaData.database = database;
			this.refreshSearch();
			this.dictionary.talbeniaView.progress.setVisibility(View.GONE);
			this.dictionary.ad().showInterEvery();
		}

		@Override
		public void onProgress(int progress) {
			TalbeniaView view = this.dictionary.talbeniaView;
			view.progress.setVisibility(View.VISIBLE);
			// Before layout the width is 0, so the bar is shown but its width is left as it is.
			if (this.dictionary.getWidth() == 0) return;
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.progress.getLayoutParams();
			// Multiplying before dividing keeps precision, e.g. 40 × 1080 / 100 = 432 px. Dividing
			// first would give 0 for every progress below 100.
			layoutParams.width = progress * this.dictionary.getWidth() / 100;
			view.progress.setLayoutParams(layoutParams);
		}

		@SuppressLint("SetTextI18n")
		@Override
		public void onError(Exception e) {
			TalbeniaView view = this.dictionary.talbeniaView;
			e.printStackTrace();
			// On a failed import the list and progress bar are hidden and the exception message is
			// shown in their place.
			view.listView.setVisibility(View.GONE);
			view.progress.setVisibility(View.GONE);
			view.errorMessage.setVisibility(View.VISIBLE);
			view.errorMessage.setText("ERROR\n" + e.getMessage());
		}

		//endregion

		//endregion

		//region constructor

		private DictionaryListener(Dictionary dictionary) {
			this.dictionary = dictionary;
			this.context = dictionary.getContext();
		}

		//endregion
	}

	/**
	 * Creates the widgets without attaching them. Dictionary.onCreate adds them to the layout and
	 * sets their styling.
	 */
	public static class TalbeniaView {
		//region variable

		private Context context;

		private RelativeLayout searchWrapper;
		private RelativeLayout searchBox;
		private EditText search;
		private ImageButton voice;

		private View progress;
		private RelativeLayout listWrapper;
		private ListView listView;
		private TextView errorMessage;
		private View separator;

		//endregion

		//region hook

		public TextView getErrorMessage() {
			return this.errorMessage;
		}

		public ListView getListView() {
			return this.listView;
		}

		public RelativeLayout getListWrapper() {
			return this.listWrapper;
		}

		public View getProgress() {
			return this.progress;
		}

		public EditText getSearch() {
			return this.search;
		}

		public RelativeLayout getSearchBox() {
			return this.searchBox;
		}

		public RelativeLayout getSearchWrapper() {
			return this.searchWrapper;
		}

		public View getSeparator() {
			return this.separator;
		}

		public ImageButton getVoice() {
			return this.voice;
		}

		//endregion

		//region constructor

		private TalbeniaView(Dictionary dictionary) {
			this.context = dictionary.getContext();

			this.searchWrapper = new RelativeLayout(this.context);
			this.searchBox = new RelativeLayout(this.context);
			this.search = new EditText(this.context);
			this.voice = new ImageButton(this.context);

			this.progress = new View(this.context);
			this.listWrapper = new RelativeLayout(this.context);
			this.listView = new ListView(this.context);
			this.errorMessage = new TextView(this.context);
			this.separator = new View(this.context);
		}

		//endregion
	}
}
