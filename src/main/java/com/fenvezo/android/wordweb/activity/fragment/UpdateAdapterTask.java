/*
 * UI-thread step after LoadResultsTask: it appends the newly loaded page to the list adapter,
 * refreshes the list and clears loading so the next scroll can fetch another page.
 */
package com.fenvezo.android.wordweb.activity.fragment;

class UpdateAdapterTask implements Runnable {
	final LookupFragment lookupFragment;

	UpdateAdapterTask(LookupFragment lookupFragmentIn) {
		lookupFragment = lookupFragmentIn;
	}

	@Override
	public synchronized void run() {
		if (lookupFragment.results != null && lookupFragment.results.size() > 0) {
			for (int i = 0; i < lookupFragment.results.size(); i++) {
				lookupFragment.resultAdapter.add(lookupFragment.results.get(i));
			}
		}
		if (lookupFragment.resultAdapter != null) {
			lookupFragment.resultAdapter.notifyDataSetChanged();
		}
		lookupFragment.loading = false;
	}
}
