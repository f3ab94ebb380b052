/*
 * Drives a word lookup screen. Typed queries are debounced through a Handler, searched with a
 * WordSearcher and shown a page at a time in a ListView, with spelling suggestions rendered as
 * links in a WebView. Fields such as searcher, results, resultOffset, loading, paused and stopped
 * are shared with the package's task and listener classes, which run on worker threads, the
 * handler or the UI thread. showResults loads the first page synchronously and queues a suggestion
 * fetch; after suggestions render, the scroll listener is attached and later pages load in the
 * background.
 */
package com.fenvezo.android.wordweb.activity.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fenvezo.android.wordweb.activity.DefinitionListAdapter;
import com.fenvezo.android.wordweb.activity.DescriptionActivity;
import com.fenvezo.android.wordweb.activity.HomeActivity;
import com.fenvezo.android.wordweb.activity.HomeActivityTablet;
import com.fenvezo.android.wordweb.activity.SplashActivity;
import com.fenvezo.android.wordweb.db.WordDatabase;
import com.fenvezo.android.wordweb.util.AppUtils;
import com.fenvezo.android.wordweb.util.SpellChecker;
import app.word.core.lib.res.R;
import app.settings.AppPreferences;
import app.settings.DictionaryOptions;
import app.word.core.lib.data.WordSearcher;
import app.word.model.WordResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class LookupFragment extends BaseFragment implements View.OnTouchListener {
	private View rootView;
	
	LinearLayout suggestionsContainer;
	private ListView wordList;

	WebView suggestionWebView;
	/**
	 * Rows fetched per page; it starts at defaultPageSize and ListScrollListener raises it to the
	 * visible row count.
	 */
	int pageSize;
	WordSearcher searcher;
	/**
	 * Total matches the searcher reports for currentQuery; paging stops once resultOffset reaches
	 * it.
	 */
	int resultCount;
	String currentQuery;
	/**
	 * Index of the next unloaded result; each page loader sets it to one past the last index it
	 * requested.
	 */
	int resultOffset;
	/**
	 * Holds only the most recently loaded page, not every row in the adapter.
	 */
	ArrayList<WordResult> results;
	List<String> suggestions;
	DefinitionListAdapter resultAdapter;
	/**
	 * Set by showResults and cleared when a typed query is accepted; while it is set, restoreQuery
	 * does nothing.
	 */
	private boolean ignoreQueryChanges;
	/**
	 * Background tasks check paused and stopped before touching views; stopped is set by
	 * cancelPending and cleared by showResults.
	 */
	boolean paused = false;
	private boolean firstStart = true;
	/**
	 * Raised to 20 on tablets in onCreateView.
	 */
	int defaultPageSize = 10;
	/**
	 * True while a page loads; it blocks new scroll-triggered loads and makes SuggestionHandler
	 * re-send typed queries.
	 */
	boolean loading = false;
	boolean stopped = false;

	private AppPreferences preferences = AppPreferences.getInstance();
	/**
	 * Carries debounced typed queries and the delayed suggestion and show-panel tasks;
	 * cancelPending empties it.
	 */
	private SuggestionHandler handler = new SuggestionHandler(this);

	Runnable loadResultsTask = new LoadResultsTask(this);

	/**
	 * Created lazily by FetchSuggestionsTask and closed and cleared by cancelPending.
	 */
	SpellChecker.SpellSession spellSession = null;

	private Runnable fetchSuggestionsTask = new FetchSuggestionsTask(this);

	Runnable updateAdapterTask = new UpdateAdapterTask(this);

	private final View.OnClickListener suggestionClickListener = new SuggestionClickListener(this);

	Runnable renderSuggestionsTask = new RenderSuggestionsTask(this);

	/**
	 * The end index is inclusive. Returns null
	 * when there is no source or on any exception; callers treat that as no rows.
	 */
	final ArrayList<WordResult> loadResults(final WordSearcher searcher, final String query, int start, int end) {
		if (searcher == null || searcher.getSource() == null) {
			return null;
		}
		try {
			return searcher.getSource().loadItems(start, end, activity);
		} catch (final Exception e) {
			return null;
		}
	}

	/**
	 * Removing first keeps at most one fetch queued, so repeated calls restart the delay instead
	 * of stacking fetches.
	 */
	private void postSuggestionsDelayed(final int millis) {
		handler.removeCallbacks(fetchSuggestionsTask);
		handler.postDelayed(fetchSuggestionsTask, millis);
	}

	@SuppressWarnings("deprecation")
	void setupSuggestionsView(final Context ctx) {
		final boolean isTablet = activity instanceof HomeActivityTablet;
		if (suggestionsContainer == null) {
			suggestionsContainer = (LinearLayout) (isTablet ? activity.findViewById(R.id.suggestions_container_tablet) : rootView.findViewById(R.id.suggestions_container));
		}
		LayoutInflater inflater = isTablet ? LayoutInflater.from(activity) : LayoutInflater.from(ctx);
		View view = inflater.inflate(isTablet ? R.layout.suggestions_tablet : R.layout.suggestions, suggestionsContainer, false);
		suggestionsContainer.setVisibility(View.INVISIBLE);
		suggestionsContainer.removeAllViews();
		suggestionsContainer.addView(view);
		suggestionsContainer.setFocusable(false);
		
		suggestionWebView = (WebView) view.findViewById(R.id.lookup_suggestion_view);
		suggestionWebView.setFocusable(false);
		
		if (!isTablet) {
			suggestionWebView.setBackgroundColor(Color.argb(210, 50, 50, 50));
		} else {
			suggestionWebView.setBackgroundColor(DictionaryOptions.enabled.get(DictionaryOptions.DictionaryOption.DARKBACKGROUND) ? getResources().getColor(R.color.search_box_background_dark)
					: getResources().getColor(R.color.search_box_background));
			suggestionWebView.getSettings().setUseWideViewPort(true);
		}
		// Links in the page are routed to LookupWebViewClient, which turns 'w:' links into word
		// lookups.
		suggestionWebView.getSettings().setJavaScriptEnabled(true);
		suggestionWebView.setWebViewClient(new LookupWebViewClient());
	}

	/**
	 * Drops every queued handler message and callback, including typed queries, suggestion fetches
	 * and show-panel tasks, and closes any spell session.
	 */
	private void cancelPending() {
		handler.removeCallbacksAndMessages(null);
		stopped = true; // stops render tasks still in progress
		if (spellSession != null) {
			spellSession.close();
			spellSession = null;
		}
	}

	private void restoreLastWord() {
		// A set requestedWord is treated as a word to restore. It is cleared at the end even if
		// restoring throws, so the restore runs at most once.
		final String word = WordDatabase.requestedWord;
		try {
			if (!TextUtils.isEmpty(word)) {
				// A known word is looked up directly; an unknown one only fills the search box and
				// lists matching results.
				if (WordDatabase.hasExactWord(word)) {
					preferences.setLastLookupWord(word);
					if (activity instanceof HomeActivityTablet) {
						((HomeActivityTablet) activity).setSearchText(word);
					} else {
						((HomeActivity) activity).stopped = true;
					}
					showResults(word);
					lookupWord(word);
				} else {
					if (!(activity instanceof HomeActivityTablet)) {
						((HomeActivity) activity).setSearchQuery(word);
						preferences.setLastLookupWord(word);
						((HomeActivity) activity).scheduleExpand();
					} else {
						((HomeActivityTablet) activity).setSearchText(word);
						((HomeActivityTablet) activity).focusSearch();
					}
					showResults(word);
				}
			} else {
				// With no requested word, the last shown definition is put back into the search
				// box and its matches are listed.
				final String lastDef = preferences.getLastDefinition();
				if (!TextUtils.isEmpty(lastDef)) {
					if (!(activity instanceof HomeActivityTablet)) {
						((HomeActivity) activity).setSearchQuery(lastDef);
						((HomeActivity) activity).scheduleExpand();
					} else {
						((HomeActivityTablet) activity).setSearchText(lastDef);
						((HomeActivityTablet) activity).focusSearch();
					}
					showResults(lastDef);
				}
			}
		} catch (final Exception e) {
			//ignore
		}
		WordDatabase.requestedWord = null;
	}

	final void attachScrollListener() {
		wordList.setOnScrollListener(new ListScrollListener(this));
	}

	/**
	 * Lists matching results, opens the word's definition, then mirrors the word in the host's
	 * search box; null is ignored.
	 */
	final void openWord(final String word) {
		if (word != null) {
			showResults(word);
			lookupWord(word);
			if (activity instanceof HomeActivityTablet) {
				((HomeActivityTablet) activity).setSearchText(word);
				((HomeActivityTablet) activity).focusSearch();
				((HomeActivityTablet) activity).hideKeyboard();
			} else {
				((HomeActivity) activity).setSearchQuery(word);
				((HomeActivity) activity).selectAllText();
			}
		}
	}

	final void lookupWord(final String word) {
		openDescription(word, 0);
	}

	@Override
	protected void initViews() {
		final RelativeLayout homeLayout = (RelativeLayout) rootView.findViewById(R.id.lookup_home_layout);
		// Touches on the background layout reach onTouch, which hides the keyboard.
		homeLayout.setOnTouchListener(this);
		preferences = AppPreferences.getInstance();
		wordList = (ListView) rootView.findViewById(R.id.lookup_word_list);
		wordList.setOnItemClickListener(new LookupItemClickListener(this));
	}
	
	public void hideKeyboard(View view) {
		if (view != null) {
			final InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Tablets show the definition inside the same host; phones start DescriptionActivity with the
	 * word and scroll position as extras.
	 */
	public void openDescription(final String word,int scroll) {
		if (activity instanceof HomeActivityTablet) {
			((HomeActivityTablet) activity).lookupWord(word);
			((HomeActivityTablet) activity).hideKeyboard();
		} else {
			// Cancelling before leaving sets stopped, so background tasks that finish later skip
			// their UI updates.
			cancelPending();
			final Intent intent = new Intent(activity, DescriptionActivity.class);
			((HomeActivity) activity).stopped = false;
			intent.putExtra("wordText", word);
			intent.putExtra("scroll_pos", scroll);
			startActivity(intent);
		}
	}

	/**
	 * Callback for spell-checker results. It filters the raw list into suggestions and posts the
	 * render task, and it ignores results that arrive while paused or stopped, or when there are
	 * no results.
	 */
	public void onSuggestionsReady(final ArrayList<String> suggestionsIn) {
		if (paused || stopped || results == null || results.isEmpty()) {
			return;
		}
		try {
			suggestions = new ArrayList<String>();
			String wordJustLooked = results.get(0).getWord();

			for (final String suggestion : suggestionsIn) {
				// Drops the word just shown, that word plus "s", and anything three or more
				// characters longer than the query; e.g. for query "cat" only suggestions under 7
				// characters stay.
				if (!suggestion.equals(wordJustLooked) && suggestion.length() < currentQuery.length() + 4 && !suggestion.equals(wordJustLooked + "s")) {
					suggestions.add(suggestion);
				}
			}
			final List<String> homonyms = WordDatabase.getHomonyms(currentQuery);
			suggestions.removeAll(homonyms);
			suggestions = WordDatabase.getRelatedWords(suggestions, currentQuery);
			// Checked again since the fragment may have paused or stopped while the list was being
			// filtered.
			if (paused || stopped) {
				return;
			}
			activity.runOnUiThread(renderSuggestionsTask);
		} catch (final Exception e) {
			Log.e("Spelling", "onGetSuggestions ");
			// suggestions are simply not shown
		}
	}

	public void hideSuggestions() {
		// Does nothing while the panel has not been created yet.
		if (suggestionsContainer != null) {
			suggestionsContainer.setVisibility(View.INVISIBLE);
			suggestionsContainer.removeAllViews();
		}
	}

	public void lookupRandomWord() {
		lookupWord(WordDatabase.getCurrent().getRandomWord(false));
	}

	/**
	 * Runs a new search synchronously on the calling thread and fills the list with the first
	 * page, which is one row longer than pageSize. The scroll listener is removed here and
	 * re-attached by RenderSuggestionsTask, so paging waits until suggestions are handled.
	 */
	public void showResults(String query) {
		ignoreQueryChanges = true;

		wordList.setOnScrollListener(null);
		stopped = false;
		loading = true;
		results = new ArrayList<WordResult>(pageSize + 1);
		resultAdapter = new DefinitionListAdapter(activity, R.layout.list_layout, R.id.item_name, results, query);
		resultOffset = 0;
		currentQuery = query;
		searcher = new WordSearcher(activity);
		if (null != searcher) {
			searcher.setQuery(currentQuery);
			resultCount = searcher.getCount();
			results = new ArrayList<WordResult>();
			// With pageSize 10 and 25 matches, to = min(11, 25) - 1 = 10, so rows 0 to 10 load and
			// resultOffset becomes 11, which passes ListScrollListener's not-first-page test.
			int initialPageSize = pageSize + 1;
			int to = Math.min(initialPageSize, resultCount);
			final int from = resultOffset;
			to = Math.min(to, resultCount) - 1;

			final ArrayList<WordResult> wordsList = loadResults(searcher, currentQuery, from, to);
			resultOffset = to + 1;
			if (wordsList != null) {
				results.addAll(wordsList);
			}

			for (int i = 0; i < results.size(); i++) {
				resultAdapter.add(results.get(i));
			}
		}
		wordList.setAdapter(resultAdapter);
		loading = false;

		hideSuggestions();
		// While firstStart is true, no fetch is queued here; onStart posts its own for remembered
		// queries longer than two characters.
		if (!firstStart) {
			postSuggestionsDelayed(800);
		}
	}

	/**
	 * Opens a definition only when the trimmed query matches the top result (ignoring case) or is
	 * an exact dictionary word; otherwise it just moves focus or hides the keyboard.
	 */
	public void submitQuery(String query) {
		currentQuery = query.trim();
		if (currentQuery.length() > 0) {
			if (resultAdapter != null && resultAdapter.getCount() > 0) {
				if (resultAdapter.getItem(0).getWord().equalsIgnoreCase(currentQuery)) {
					// Strips <b> and </b> from the query text before the lookup.
					String word = currentQuery.replaceAll("<b>", "");
					word = word.replaceAll("</b>", "");
					lookupWord(word);
				} else if (WordDatabase.hasExactWord(currentQuery)) {
					lookupWord(currentQuery);
				}
			} else if (WordDatabase.hasExactWord(currentQuery)) {
				lookupWord(currentQuery);
			}
		}
		if (activity instanceof HomeActivityTablet) {
			((HomeActivityTablet) activity).hideKeyboard();
		} else {
			wordList.requestFocus();
		}
	}

	public void onQueryChanged(String query) {
		currentQuery = query;
		// currentQuery keeps the untrimmed text, while the trimmed copy drives the search.
		query = query.trim();

		if (preferences == null) {
			preferences = AppPreferences.getInstance();
		}
		cancelPending();
		// Queries containing a pattern character ('*', '?', '@', '#') are not searched here. They
		// are saved as the last searched text and handed to another tab.
		if (!query.contains("*") && !query.contains("?") && !query.contains("@") && !query.contains("#")) {
			ignoreQueryChanges = false;
			if (!TextUtils.isEmpty(query)) {
				final Message message = new Message();
				message.obj = query;
				message.what = 0;
				// This is a 500 ms debounce: cancelPending above removes the previous keystroke's
				// message, so only a pause in typing reaches SuggestionHandler.
				handler.sendMessageDelayed(message, 500);
			} else {
				hideSuggestions();
			}
		} else { // wildcard search
			preferences.setLastSearchedText(query);
			if (activity instanceof HomeActivity) {
				((HomeActivity) activity).requestSelectTab();
			}
		}
	}

	/**
	 * Re-runs a search for text put back into the search box, unless showResults has run since the
	 * last typed query was accepted.
	 */
	public void restoreQuery(final String query) {
		if (ignoreQueryChanges) {
			return;
		}

		if (!TextUtils.isEmpty(query)) {
			cancelPending();
			final String word = query.trim();
			preferences.setLastLookupWord(word);

			showResults(word);
		} else {
			hideSuggestions();
		}
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returns no view when there is no container to attach it to.
		if (container == null) {
	        return null;
	    }
		rootView = inflater.inflate(R.layout.screen_lookup, container, false);
		if (activity instanceof HomeActivityTablet) {
			defaultPageSize = 20;
		}
		pageSize = defaultPageSize;
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		// Queued work is cancelled before the references to views, data and the activity are
		// released.
		cancelPending();
		rootView = null;
		spellSession = null;
		suggestionsContainer = null;
		wordList = null;
		preferences = null;
		searcher = null;
		results = null;
		suggestions = null;
		resultAdapter = null;
		suggestionWebView = null;
		activity = null;
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		cancelPending();
		paused = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		paused = false;
	}

	@Override
	public void onStart() {
		super.onStart();
		// While AppUtils.isActive is set, the splash screen starts instead and no restore or
		// suggestion fetch happens.
		if (AppUtils.isActive) {
			SplashActivity.startSplash(activity);
			return;
		}
		// A pending requested word takes priority; otherwise, on the very first start, suggestions
		// for a remembered query of three or more characters are fetched after 100 ms.
		if (WordDatabase.requestedWord != null) {
			restoreLastWord();
		} else if (firstStart && currentQuery != null && currentQuery.length() > 2) {
			postSuggestionsDelayed(100);
		}
		firstStart = false;
	}

	@Override
	public void onStop() {
		cancelPending(); // cancel any remaining requests
		super.onStop();
		paused = true;
	}

	/**
	 * WebView client for the suggestion panel: it reveals the panel shortly after the page loads
	 * and turns suggestion links into lookups.
	 */
	class LookupWebViewClient extends WebViewClient {
		final LookupFragment lookupFragment = LookupFragment.this;

		private LookupWebViewClient() {
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {		
			   handler.postDelayed(new ShowSuggestionViewTask(this), 100);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.contains("w:")) { // Suggestion link click
				// Everything after the first "w:" is passed to DictionaryOptions.urlDecode to
				// recover the word.
				String enc = url.substring(url.indexOf("w:") + 2);
				String word = DictionaryOptions.urlDecode(enc);
				openWord(word);
			}
			return true; // handle all links internally
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		hideKeyboard(v);
		return false;
	}
	
	/**
	 * Holds the fragment weakly, so messages still queued don't keep it reachable; once it is
	 * collected, messages are dropped.
	 */
	static class SuggestionHandler extends Handler {
		WeakReference<LookupFragment> lookupFragment;

		SuggestionHandler(LookupFragment lookupFragmentIn) {
			lookupFragment = new WeakReference<LookupFragment>(lookupFragmentIn);
		}

		@Override
		public void handleMessage(Message message) {
			final LookupFragment frag = lookupFragment.get();
			if (frag == null) {
				return;
			}
			// While a page load is running, the query is re-sent every 200 ms, so showResults
			// waits until loading clears.
			if (frag.loading) {
				final Message message2 = Message.obtain();
				// A copy is sent because the looper recycles the original message once
				// handleMessage returns.
				message2.copyFrom(message);
				this.sendMessageDelayed(message2, 200);
			} else {
				final String query = (String) message.obj;
				frag.preferences.setLastLookupWord(query);
				frag.showResults(query);
			}
		}
	}
}
