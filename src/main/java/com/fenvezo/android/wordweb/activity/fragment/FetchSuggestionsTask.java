/*
 * Background job that builds spelling suggestions for the lookup fragment's current query by
 * reading and writing the fragment's shared fields directly. It needs a prior search and a
 * non-empty result list. On newer platforms the query goes to a spell-checker session whose answer
 * arrives later through LookupFragment.onSuggestionsReady. Otherwise a SuggestionProvider answers
 * at once and the render task is posted to the UI thread.
 */
package com.fenvezo.android.wordweb.activity.fragment;

import android.os.Build;

import app.word.core.lib.data.spelling.SuggestionProvider;
import com.fenvezo.android.wordweb.util.SpellChecker;

class FetchSuggestionsTask implements Runnable {
	final LookupFragment lookupFragment;

	FetchSuggestionsTask(LookupFragment lookupFragmentIn) {
		lookupFragment = lookupFragmentIn;
	}

	@Override
	public synchronized void run() {
		// Return if there has been no search yet to provide a basis for suggestions
		if (lookupFragment.searcher == null) {
			lookupFragment.loading = false;
			return;
		}
		lookupFragment.loading = true;
		// Old suggestions are cleared first, so an early exit below leaves nothing stale to
		// render.
		lookupFragment.suggestions = null;
		if (lookupFragment.paused || lookupFragment.stopped) {
			lookupFragment.loading = false;
			return;
		}

		if (!lookupFragment.results.isEmpty()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
				if (lookupFragment.spellSession == null) {
					lookupFragment.spellSession = SpellChecker.createSession(lookupFragment);
				}
				if (lookupFragment.spellSession != null) {
					// Cancelling first drops any earlier request that is still in flight, so the
					// callback reflects the newest query.
					lookupFragment.spellSession.cancel();
					lookupFragment.spellSession.requestSuggestions(lookupFragment.currentQuery, 5);
					lookupFragment.loading = false;
					return;
				}
			}
			lookupFragment.suggestions = new SuggestionProvider(lookupFragment.activity).getSuggestions(lookupFragment.currentQuery, lookupFragment.results.get(0).getWord());
		}

		if (!lookupFragment.paused && !lookupFragment.stopped) {
			lookupFragment.activity.runOnUiThread(lookupFragment.renderSuggestionsTask);
		}
		lookupFragment.loading = false;
	}
}
