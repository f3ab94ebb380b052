package com.fenvezo.android.wordweb.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One list made of header views and section adapters, in the order they were added. A header is
 * one row that cannot be selected; a section's rows, items and views come from its adapter.
 */
public class SectionAdapter extends BaseAdapter {

	/**
	 * Each part is a header View or a section ListAdapter.
	 */
	private final List<Object> parts = new ArrayList<Object>();

	public void addHeader(View header) {
		parts.add(header);
	}

	public void addSection(ListAdapter section) {
		parts.add(section);
	}

	private static int sizeOf(Object part) {
		return (part instanceof View) ? 1 : ((ListAdapter) part).getCount();
	}

	/**
	 * The header or section holding the row, or null past the end.
	 */
	private Object getPart(int position) {
		for (Object part : parts) {
			if (position < sizeOf(part)) {
				return part;
			}
			position -= sizeOf(part);
		}
		return null;
	}

	/**
	 * The row's position within its own section.
	 */
	private int getPartPosition(int position) {
		for (Object part : parts) {
			if (position < sizeOf(part)) {
				return position;
			}
			position -= sizeOf(part);
		}
		return position;
	}

	/**
	 * The section adapter that owns the row, or null for a header row.
	 */
	public ListAdapter getSectionAdapter(int position) {
		final Object part = getPart(position);
		return (part instanceof ListAdapter) ? (ListAdapter) part : null;
	}

	@Override
	public int getCount() {
		int count = 0;
		for (Object part : parts) {
			count += sizeOf(part);
		}
		return count;
	}

	/**
	 * A header row's item is its view.
	 */
	@Override
	public Object getItem(int position) {
		final ListAdapter section = getSectionAdapter(position);
		return (section != null) ? section.getItem(getPartPosition(position)) : getPart(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ListAdapter section = getSectionAdapter(position);
		return (section != null) ? section.getView(getPartPosition(position), convertView, parent) : (View) getPart(position);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		final ListAdapter section = getSectionAdapter(position);
		return (section != null) && section.isEnabled(getPartPosition(position));
	}

	/**
	 * The sections' view types follow one another. Headers are never recycled, so a header view is
	 * never handed to a section as a row to reuse.
	 */
	@Override
	public int getViewTypeCount() {
		int count = 0;
		for (Object part : parts) {
			if (part instanceof ListAdapter) {
				count += ((ListAdapter) part).getViewTypeCount();
			}
		}
		return Math.max(count, 1);
	}

	@Override
	public int getItemViewType(int position) {
		int offset = 0;
		for (Object part : parts) {
			if (position < sizeOf(part)) {
				return (part instanceof View) ? AdapterView.ITEM_VIEW_TYPE_IGNORE : offset + ((ListAdapter) part).getItemViewType(position);
			}
			position -= sizeOf(part);
			if (part instanceof ListAdapter) {
				offset += ((ListAdapter) part).getViewTypeCount();
			}
		}
		return AdapterView.ITEM_VIEW_TYPE_IGNORE;
	}
}
