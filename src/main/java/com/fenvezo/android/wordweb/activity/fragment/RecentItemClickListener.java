/*
 * Opens the tapped recent word. It is stored as the fragment's selectedWord, then tablets look it
 * up in place while phones start DescriptionActivity.
 */
package com.fenvezo.android.wordweb.activity.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenvezo.android.wordweb.activity.DescriptionActivity;
import com.fenvezo.android.wordweb.activity.HomeActivityTablet;
import com.fenvezo.android.wordweb.activity.WordWebBaseActivity;

class RecentItemClickListener implements AdapterView.OnItemClickListener {
	final RecentWordsFragment fragment;

	RecentItemClickListener(RecentWordsFragment fragmentIn) {
		fragment = fragmentIn;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View itemView, final int index, final long id) {
		fragment.selectedWord = fragment.adapter.getItem(index);
		String selectedWord = fragment.selectedWord;
		WordWebBaseActivity activity = fragment.activity;
		if (activity instanceof HomeActivityTablet) {
			((HomeActivityTablet) activity).lookupWord(selectedWord);
		} else {
			Intent i = new Intent(activity, DescriptionActivity.class);
			i.putExtra("wordText", selectedWord);
			// If a DescriptionActivity is already in the task, the activities above it are closed
			// rather than another copy being stacked on top.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			fragment.startActivity(i);
		}
	}
}
