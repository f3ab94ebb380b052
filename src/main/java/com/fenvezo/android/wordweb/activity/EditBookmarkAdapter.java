/*
 * Lists bookmarked words, each with a checkbox, and removes either the chosen words or all of
 * them, both from the list and from the bookmark store. A checkbox tap is only reported to the
 * BookmarkCheckListener. The selection kept here changes only when updateItems hands in a new list
 * or deleteSelected clears it. getView reads that selection to tick each row, so rows show a new
 * selection only once updateItems has run.
 */
package com.fenvezo.android.wordweb.activity;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceLayouts;
import app.storage.BookmarkStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter for the bookmark editing list widget
 *
 */
public class EditBookmarkAdapter extends ArrayAdapter<String> implements View.OnClickListener {

	private final LayoutInflater inflater;
	private BookmarkStore bookmarkStore;
	private BookmarkCheckListener checkListener;
	/**
	 * Words whose checkbox is ticked; getView tests each row's word against this list.
	 */
	private List<String> selectedItems;
	/**
	 * The same list object the base adapter was given, so removing from it changes the rows that
	 * are shown.
	 */
	private List<String> items;

	public EditBookmarkAdapter(WordWebBaseActivity context, int resourceId,
							   int textViewResourceId, List<String> items, BookmarkCheckListener checkListener) {

		super(context, resourceId, textViewResourceId, items);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.bookmarkStore = context.getBookmarkStore();
		this.checkListener = checkListener;
		this.selectedItems = new ArrayList<String>();
		this.items = items;
	}

	private boolean isSelected(String itemName) {
		return selectedItems.contains(itemName);
	}

	public void deleteAll() {
		// A copy, as a file store's remove changes its cached list, which items may be.
		for (String item : new ArrayList<String>(items)) {
			bookmarkStore.remove(item);
		}
		// No notifyDataSetChanged follows, so the rows on screen stay until the adapter is next
		// told that its data changed.
		items.clear();
	}

	public void updateItems(List<String> newItems, List<String> selected) {
		// The base adapter shows items, so a new list replaces its contents.
		if (newItems != items) {
			clear();
			addAll(newItems);
		}
		selectedItems = selected;
		notifyDataSetChanged();
	}

	public void deleteSelected() {
		// Loops over selectedItems while removing from items, so the two must be different lists,
		// or the loop fails on a concurrent change.
		for (String item : selectedItems) {
			items.remove(item);
			bookmarkStore.remove(item);
		}
		selectedItems.clear();
	}

	/** {@inheritDoc} */
	@Override
	public View getView(int position, View view, ViewGroup parent) {

		String name  = getItem(position);
		EditBookmarkViewHolder holder;
		if (view == null) {
			view = inflater.inflate(ResourceLayouts.edit_bookmark_list_layout, parent, false);
			holder = new EditBookmarkViewHolder();
			holder.nameView = (TextView) view.findViewById(ResourceIds.edit_bookmark_list_item_name);
			holder.deleteCheck = (CheckBox) view.findViewById(ResourceIds.edit_bookmark_list_delete_check);
			view.setTag(holder);
		} else {
			holder = (EditBookmarkViewHolder) view.getTag();
		}

		// The tick is set both ways on every call because a reused row may still carry the
		// previous word's state.
		boolean itemSelected = isSelected(name);
		if (itemSelected) {
			holder.deleteCheck.setChecked(true);
		} else {
			holder.deleteCheck.setChecked(false);
		}
		// The tag carries this row's word to onClick, since one checkbox serves many positions as
		// rows are reused.
		holder.deleteCheck.setTag(name);
		holder.deleteCheck.setOnClickListener(this);

		// Words pass through Html.fromHtml, so markup in a bookmark is rendered rather than shown
		// as text.
		holder.nameView.setText(Html.fromHtml(name));

		return view;
	}

	@Override
	public void onClick(View v) {
		if (v instanceof CheckBox) {
			CheckBox check = (CheckBox) v;
			String name = (String) check.getTag();
			if (checkListener != null) {
				// isChecked already holds the state after the tap; the isSelected test stops a tap
				// that matches the current selection from being reported again.
				if (check.isChecked()) {
					if (!isSelected(name)) {
						checkListener.onChecked(name);
					}
				} else {
					if (isSelected(name)) {
						checkListener.onUnchecked(name);
					}
				}
			}
		}
	}

	public static class EditBookmarkViewHolder {
		TextView nameView;
		CheckBox deleteCheck;
	}

	/** Named for the state after the tap: onChecked selects the word, onUnchecked deselects it. */
	public interface BookmarkCheckListener {
		void onUnchecked(String name);
		void onChecked(String name);
	}
}
