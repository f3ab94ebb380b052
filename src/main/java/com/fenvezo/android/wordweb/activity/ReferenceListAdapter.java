/*
 * Edits the list of online references. Each row shows a title and a check box, and ticking boxes
 * collects references in checkedItems. deleteCheckedItems marks those references deleted in the
 * reference manager and removes them from the list. Row views are reused through a holder stored
 * in each view's tag.
 */
package com.fenvezo.android.wordweb.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import app.resource.ids.ResourceIds;
import app.word.model.Reference;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter for the editable list of online references: a name and a check box a row
 *
 */
public class ReferenceListAdapter extends ArrayAdapter<Reference> implements View.OnClickListener {

	private final LayoutInflater inflater;
	private final int resourceId;
	private final int textViewResourceId;
	/**
	 * The same list given to the superclass, so removals here change what getItem and getCount
	 * return.
	 */
	private List<Reference> items;
	/**
	 * References ticked for deletion, each at most once.
	 */
	private List<Reference> checkedItems;

	public ReferenceListAdapter(Context context, int resourceId,
								int textViewResourceId, List<Reference> items) {

		super(context, resourceId, textViewResourceId, items);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.resourceId = resourceId;
		this.textViewResourceId = textViewResourceId;
		this.items = items;
		this.checkedItems = new ArrayList<Reference>();
	}

	/**
	 * Marks each checked reference deleted in the store and drops it from the list. Returns false,
	 * changing nothing, when none is checked.
	 */
	public boolean deleteCheckedItems() {
		if (checkedItems.isEmpty()) {
			return false;
		}
		for (Reference item : checkedItems) {
			WordWebBaseActivity.referenceManager.markDeleted(item);
			items.remove(item);
		}
		checkedItems.clear();
		return true;
	}

	/** {@inheritDoc} */
	@Override
	public View getView(int position, View view, ViewGroup parent) {

		Reference reference = getItem(position);
		ReferenceViewHolder holder;
		if (view == null) {
			view = inflater.inflate(resourceId, parent, false);
			holder = new ReferenceViewHolder();
			holder.nameView = (TextView) view.findViewById(textViewResourceId);
			holder.deleteCheck = (CheckBox) view.findViewById(ResourceIds.edit_reference_list_delete_check);
			view.setTag(holder);
		} else {
			holder = (ReferenceViewHolder) view.getTag();
		}

		// Set on every bind, since a reused row would otherwise keep the tick of the reference it
		// showed before.
		holder.deleteCheck.setChecked(checkedItems.contains(reference));
		// The tag tells onClick which reference the box belongs to.
		holder.deleteCheck.setTag(reference);
		holder.deleteCheck.setOnClickListener(this);

		holder.nameView.setText(reference.getTitle());

		return view;
	}

	@Override
	public void onClick(View v) {
		if (v instanceof CheckBox) {
			CheckBox check = (CheckBox) v;
			Reference reference = (Reference) check.getTag();
			// By the time the click listener runs the box has already toggled, so isChecked is its
			// new state.
			if (check.isChecked()) {
				// The check keeps a reference from being added twice.
				if (!checkedItems.contains(reference)) {
					checkedItems.add(reference);
				}
			} else {
				checkedItems.remove(reference);
			}
		}
	}

	public static class ReferenceViewHolder {
		TextView nameView;
		CheckBox deleteCheck;
	}
}
