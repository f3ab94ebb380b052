/*
 * Reveals the suggestion panel; it is posted 100 ms after the page finishes loading and does
 * nothing if the fragment has already released the container.
 */
package com.fenvezo.android.wordweb.activity.fragment;

import android.view.View;

class ShowSuggestionViewTask implements Runnable {
	final LookupFragment.LookupWebViewClient webViewClient;

	ShowSuggestionViewTask(LookupFragment.LookupWebViewClient webViewClientIn) {
		webViewClient = webViewClientIn;
	}

    @Override
	public synchronized void run() {
		if (webViewClient.lookupFragment.suggestionsContainer != null) {
			webViewClient.lookupFragment.suggestionsContainer.setVisibility(View.VISIBLE);
		}
	}
}
