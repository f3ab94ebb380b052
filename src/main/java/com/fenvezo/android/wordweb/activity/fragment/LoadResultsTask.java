/*
 * Background job that fetches the next page of results starting at resultOffset, then posts
 * UpdateAdapterTask to the UI thread to append them.
 */
package com.fenvezo.android.wordweb.activity.fragment;

import java.util.ArrayList;

import app.word.model.WordResult;

class LoadResultsTask implements Runnable {
	final LookupFragment lookupFragment;

	LoadResultsTask(LookupFragment lookupFragmentIn) {
		lookupFragment = lookupFragmentIn;
	}

	@Override
	public synchronized void run() {
		if (lookupFragment.searcher != null) {
			lookupFragment.loading = true;
			// A fresh list holds only this page; UpdateAdapterTask appends it to the adapter
			// rather than replacing the adapter's rows.
			lookupFragment.results = new ArrayList<WordResult>(lookupFragment.pageSize + 1);
			int to = lookupFragment.resultOffset + lookupFragment.pageSize;
			final int from = lookupFragment.resultOffset;
			// The end index is inclusive and capped at the total: offset 11, page 10 and count 15
			// give to = min(21, 15) - 1 = 14.
			to = Math.min(to, lookupFragment.resultCount) - 1;

			final ArrayList<WordResult> wordsList = lookupFragment.loadResults(lookupFragment.searcher, lookupFragment.currentQuery, from, to);
			lookupFragment.resultOffset = to + 1;
			if (lookupFragment.paused || lookupFragment.stopped) {
				lookupFragment.loading = false;
				return;
			}
			if (wordsList != null) {
				lookupFragment.results.addAll(wordsList);
			}
			lookupFragment.activity.runOnUiThread(lookupFragment.updateAdapterTask);
		} else {
			lookupFragment.loading = false;
		}
	}
}
