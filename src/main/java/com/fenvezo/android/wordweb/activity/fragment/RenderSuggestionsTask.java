/*
 * UI-thread task that shows the fragment's suggestions as an HTML page of word links in a freshly
 * built WebView, or hides the panel when there are none. Tablets get light or dark text depending
 * on the dark-background option, while phones get white text over the semi-transparent panel.
 * Afterwards it re-attaches the list's scroll listener unless the fragment is stopped or paused;
 * showResults removed that listener, so this is what lets paging resume.
 */
package com.fenvezo.android.wordweb.activity.fragment;

import com.fenvezo.android.wordweb.activity.HomeActivityTablet;
import app.settings.DictionaryOptions;
import com.fenvezo.android.wordweb.db.WordDatabase;

class RenderSuggestionsTask implements Runnable {
	final LookupFragment lookupFragment;

	RenderSuggestionsTask(LookupFragment lookupFragmentIn) {
		lookupFragment = lookupFragmentIn;
	}

	@Override
	public synchronized void run() {
		if (lookupFragment.suggestions != null && !lookupFragment.suggestions.isEmpty()) {
			// The view is rebuilt on every render and stays hidden until onPageFinished schedules
			// ShowSuggestionViewTask.
			lookupFragment.setupSuggestionsView(lookupFragment.activity);
			final StringBuilder msg = new StringBuilder();
			if (lookupFragment.activity instanceof HomeActivityTablet) {
				if (DictionaryOptions.enabled.get(DictionaryOptions.DictionaryOption.DARKBACKGROUND)) {
					msg.append("<html><head>");
					msg.append("<style type=\"text/css\">body{");
					msg.append("color: #F8F8F8;");
					msg.append(" text-decoration: none; font-size: ").append(12).append("pt;}");
					msg.append("a{color: #F8F8F8;");
					msg.append(" text-decoration: none; font-size: ").append(12).append("pt;}");
					msg.append("</style>");
					msg.append("</head>");
					msg.append("<body>");
				} else {
					msg.append("<html><head>");
					msg.append("<style type=\"text/css\">body{");
					msg.append("color: black;");
					msg.append(" text-decoration: none; font-size: ").append(12).append("pt;}");
					msg.append("a{color: black;");
					msg.append(" text-decoration: none; font-size: ").append(12).append("pt;}");
					msg.append("</style>");
					msg.append("</head>");
					msg.append("<body>");
				}
			} else {
				msg.append("<html><head>");
				msg.append("<style type=\"text/css\">body{");
				msg.append("color: white;");
				msg.append(" text-decoration: none; font-size: ").append(12).append("pt;}");
				msg.append("a{color: white;");
				msg.append(" text-decoration: none; font-size: ").append(12).append("pt;}");
				msg.append("</style>");
				msg.append("</head>");
				msg.append("<body>");
			}
			msg.append(WordDatabase.formatWordLinks(lookupFragment.suggestions, false));
			msg.append("</body>");
			msg.append("</html>");
			// The HTML is loaded from memory with no base URL; link clicks are caught by
			// LookupWebViewClient.shouldOverrideUrlLoading.
			lookupFragment.suggestionWebView.loadDataWithBaseURL(null, msg.toString(), "text/html", "utf-8", null);
		} else {
			lookupFragment.hideSuggestions();
		}
		if (!lookupFragment.stopped && !lookupFragment.paused) {
			lookupFragment.attachScrollListener();
		}
	}
}
