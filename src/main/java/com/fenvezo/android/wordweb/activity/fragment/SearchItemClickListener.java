/*
 * Opens the word behind a tapped search result row and records it as the fragment's selected word.
 * The tablet home activity looks it up in place; any other activity starts DescriptionActivity
 * with the word as the wordText extra.
 */
package com.fenvezo.android.wordweb.activity.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenvezo.android.wordweb.activity.DescriptionActivity;
import com.fenvezo.android.wordweb.activity.HomeActivityTablet;
import com.fenvezo.android.wordweb.activity.SearchListAdapter;
import com.fenvezo.android.wordweb.activity.SectionAdapter;
import com.fenvezo.android.wordweb.activity.WordWebBaseActivity;

/**
 * Listener for search result item click.
 */
class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final SearchFragment owner;

	SearchItemClickListener(SearchFragment searchFragment) {
		owner = searchFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// noinspection ConstantConditions
		if (!(((SectionAdapter)parent.getAdapter()).getSectionAdapter(position) instanceof SearchListAdapter)) {
			return;
		}
		owner.selectedWord = (String) parent.getAdapter().getItem(position);
		String word = owner.selectedWord;
		WordWebBaseActivity activity = owner.activity;
		if (activity instanceof HomeActivityTablet) {
			((HomeActivityTablet)activity).lookupWord(word);
		} else {
			Intent intent = new Intent(activity, DescriptionActivity.class);
			intent.putExtra("wordText", word);
			// Request code 3 identifies this lookup when its result comes back.
			owner.startActivityForResult(intent, 3);
		}
	}
}
