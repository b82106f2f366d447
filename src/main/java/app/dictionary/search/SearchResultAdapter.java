/*
 * Shows a cursor as rows of selectable text: a bold title from column 1 and a subtitle from column
 * 2. The subtitle is styled against the query and turned into links. In WordCopyDialog it shows
 * getRecord rows, with the header name as the title and the field value as the subtitle. The query
 * is cleaned the same way as in BookmarkResultAdapter.
 */
package app.dictionary.search;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.support.v4.widget.CursorAdapter;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenia.lib.Helper;
import com.talbenia.lib.Theme;

public class SearchResultAdapter extends CursorAdapter {
    private String query;

    public SearchResultAdapter(final Context context, final Cursor c) {
        super(context, c, 0);
    }

    /**
     * Percent and underscore become spaces and the result is trimmed. Rows already bound keep the
     * old query until they are bound again.
     */
    public void setQuery(final String query) {
        String realQuery = query;

        if (realQuery != null)
            realQuery = realQuery.replace('%', ' ').replace('_', ' ').trim();

        this.query = realQuery;
    }

    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {
        final ResultHolder holder = (ResultHolder) view.getTag();
        // The title is set as plain text, with no query styling.
        holder.setTitle(cursor.getString(1));
        holder.setSubtitle(cursor.getString(2), query);
    }

    @Override
    public boolean isEnabled(final int position) {
        return true;
    }

    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
        final LinearLayout layout = new LinearLayout(context);
        final TextView title = new TextView(context);
        layout.addView(title);
        final TextView subtitle = new TextView(context);
        layout.addView(subtitle);
        final int pt8 = Helper.dpToPx(context, 8);
        final int pt16 = Helper.dpToPx(context, 16);
        // The padding is absolute: 16dp on left and right, and 8dp on top and bottom.
        layout.setPadding(pt16, pt8, pt16, pt8);
        layout.setOrientation(LinearLayout.VERTICAL);
        title.setTextSize(16);
        title.setTypeface(title.getTypeface(), Typeface.BOLD);
        // Both texts are selectable, so parts of a field can be copied on their own.
        title.setTextIsSelectable(true);
        subtitle.setTextSize(14);
        subtitle.setTextIsSelectable(true);
        layout.setTag(new ResultHolder(title, subtitle));
        return layout;
    }

    public SearchResultAdapter(final Context context, final Cursor c, final String query) {
        super(context, c, 0);
        setQuery(query);
    }

    private static class ResultHolder {
        private TextView title;
        private TextView subtitle;

        ResultHolder(final TextView title, final TextView subtitle) {
            this.title = title;
            this.subtitle = subtitle;
        }

        void setTitle(final String title) {
            this.title.setText(title);
        }

        void setSubtitle(final String result, final String query) {
            subtitle.setText(Theme.colorTextSearch(subtitle.getContext(), result, query));
            // Links are made on the bound text, so each value gets its own.
            Linkify.addLinks(subtitle, Linkify.ALL);
        }
    }
}
