/*
 * Scroll listener that loads more lookup results as the user reaches the bottom of the list, or
 * runs the first search if none has run yet.
 */
package com.fenvezo.android.wordweb.activity.fragment;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
	final LookupFragment lookupFragment;

	ListScrollListener(LookupFragment lookupFragmentIn) {
		lookupFragment = lookupFragmentIn;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount == 0) {
			return;
		}
		int lastItem = firstVisibleItem + visibleItemCount;
		// The page grows to the visible row count so each load fills the screen; e.g. 14 visible
		// rows with a default of 10 gives 14.
		lookupFragment.pageSize = Math.max(visibleItemCount, lookupFragment.defaultPageSize);
		if (lookupFragment.searcher == null) { // have not done the initial search yet
			if (!lookupFragment.paused && !lookupFragment.stopped) {
				lookupFragment.showResults(lookupFragment.currentQuery);
			}
		} else if (lastItem == totalItemCount // list is scrolled down to bottom
				&& lookupFragment.resultOffset >= lookupFragment.defaultPageSize // not first page
				&& lookupFragment.resultOffset < lookupFragment.resultCount // not last page
				&& !lookupFragment.loading) {
			// Set before the thread starts so scroll events arriving during the load don't start a
			// second LoadResultsTask.
			lookupFragment.loading = true;
			new Thread(null, lookupFragment.loadResultsTask).start();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView v, int scrollState) {
	}
}
