/*
 * Shows a list of strings, one per row, by inflating a row layout and putting the item at that
 * position into its single text view. A row handed back for reuse keeps a holder in its tag, so
 * the text view is looked up only when the row is first inflated.
 */
package com.fenvezo.android.wordweb.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceLayouts;

import java.util.List;

/**
 * The adapter for the bookmarks listing widget
 *
 */
public class BookmarkRecentAdapter extends ArrayAdapter<String> {

	private final LayoutInflater inflater;

	public BookmarkRecentAdapter(Context context, int resourceId,
					 int textViewResourceId, List<String> items) {

		super(context, resourceId, textViewResourceId, items);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/** {@inheritDoc} */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		String name  = getItem(position);
		BookmarkRecentViewHolder holder;
		if (view == null) {
			// Passing false attaches nothing to parent; the list view adds the returned row
			// itself.
			view = inflater.inflate(ResourceLayouts.bookmark_recent_list_layout, parent, false);
			holder = new BookmarkRecentViewHolder();
			holder.nameView = (TextView) view.findViewById(ResourceIds.bookmark_recent_list_item_name);
			view.setTag(holder);
		} else {
			holder = (BookmarkRecentViewHolder) view.getTag();
		}

		holder.nameView.setText(name);

		return view;
	}

	public static class BookmarkRecentViewHolder {
		TextView nameView;
	}
}
