/*
 * Runs a word or pattern search against WordDatabase and lists the matching words, plus any
 * anagrams, under count headers in one sectioned list. initViews binds the search controls, taken
 * from the tablet activity's tool view or from the fragment's own layout, resets the type toggles
 * to All and fills the search box with a default text. search then calls startSearch, which shows
 * a Loading header and starts a WordSearchTask. The task checks the pattern and queries in the
 * background, and onPostExecute stores the lists in the fragment's fields, builds a new
 * SectionAdapter and grays out word types without matches.
 */
package com.fenvezo.android.wordweb.activity.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceLayouts;
import app.settings.AppPreferences;
import app.word.model.WordTypeMask;
import app.word.model.SearchOptions;

import com.fenvezo.android.wordweb.activity.HomeActivity;
import com.fenvezo.android.wordweb.activity.HomeActivityTablet;
import com.fenvezo.android.wordweb.activity.SearchListAdapter;
import com.fenvezo.android.wordweb.activity.SectionAdapter;
import com.fenvezo.android.wordweb.activity.WordWebBaseActivity;
import com.fenvezo.android.wordweb.db.WordDatabase;
import com.fenvezo.android.wordweb.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseFragment implements OnTouchListener
{
	/**
	 * Most recent background search; onDestroy cancels it with interruption allowed.
	 */
	private WordSearchTask searchTask;

    /**
     * Row of type toggles: child 0 is All, and children 1 to 5 follow the noun, verb, adjective,
     * adverb and other flags, as setTypeToggles reads them.
     */
    LinearLayout searchTypeLayout;

    private View rootView;

    /**
     * Panel of symbol buttons; its visibility is what isPatternVisible reports.
     */
    RelativeLayout searchPatternLayout;

    Button anyLetterButton, zeroOrMoreButton, vowelButton, consonantButton;

    private final OnClickListener symbolClickListener = new SymbolButtonListener(this);

    /**
     * Any of these characters anywhere in the text makes WordSearchTask skip the query and show
     * Invalid search pattern.
     */
    private static final char[] invalidPatternChars = { '!', '\"', '%', '(', ')', '.', '/', ':', ';', '[', '\\', ']', '{', '}' };

	private ListView wordListView;
	private List<String> words;  // Words derived from the search
	private List<String> anagrams; // Anagrams derived from the search
	private SearchListAdapter wordListAdapter, anagramListAdapter;
	/**
	 * Rebuilt for every search, first with a Loading header and then with the anagram and word
	 * sections.
	 */
	private SectionAdapter sectionAdapter;
	private AppPreferences preferences;
    /**
     * Set by SearchItemClickListener to the word of the tapped row.
     */
    String selectedWord;
    int searchType = 0;  // 0: all word types
    String searchText = "";

    private void setToggleEnabled(ToggleButton button, boolean enabled) {
		button.setEnabled(enabled);
		button.setTextColor(enabled ? Color.BLACK : Color.GRAY);
	}

	/**
	 * Toggle 0 (All) stays enabled and the rest follow the mask, so a mask reporting only nouns
	 * and verbs leaves the adjective, adverb and other toggles gray.
	 */
	private void setTypeToggles(WordTypeMask mask) {
		setToggleEnabled((ToggleButton) searchTypeLayout.getChildAt(0), true);
		setToggleEnabled((ToggleButton) searchTypeLayout.getChildAt(1), mask.isNoun());
		setToggleEnabled((ToggleButton) searchTypeLayout.getChildAt(2), mask.isVerb());
		setToggleEnabled((ToggleButton) searchTypeLayout.getChildAt(3), mask.isAdjective());
		setToggleEnabled((ToggleButton) searchTypeLayout.getChildAt(4), mask.isAdverb());
		setToggleEnabled((ToggleButton) searchTypeLayout.getChildAt(5), mask.isOther());
		searchTypeLayout.refreshDrawableState();
	}

	/**
	 * The type row stays disabled until onPostExecute enables it again; the searchType argument,
	 * not the field, goes to the task.
	 */
	void startSearch(String searchFor, int searchType) {
		setPatternVisible(false);
		if (searchTypeLayout != null) {
			searchTypeLayout.setEnabled(false);
		}
		// If there are any values from previous search results, clear them out
		if (words != null) {
			words.clear();
		}
		if (anagrams != null) {
			anagrams.clear();
		}
		// Show a loading header while searching
		sectionAdapter = new SectionAdapter();
		sectionAdapter.addHeader(createHeader("Loading..."));
		wordListView.setAdapter(sectionAdapter);

		searchTask = new WordSearchTask(searchType); // Create a new AsyncTask
		searchTask.execute(searchFor); // Begin searching in the background
	}

    /**
     * Looks up the pattern panel, type row and symbol buttons inside the given view, which must
     * contain all of them; both layouts also get this fragment as their touch listener.
     */
    private void bindViews(View searchView) {
        searchPatternLayout = (RelativeLayout) searchView.findViewById(ResourceIds.search_pattern_layout);
        searchTypeLayout = (LinearLayout) searchView.findViewById(ResourceIds.search_type_layout);
        searchTypeLayout.setOnTouchListener(this);
        searchPatternLayout.setOnTouchListener(this);
		anyLetterButton = (Button) searchView.findViewById(ResourceIds.search_any_letter_button);
		zeroOrMoreButton = (Button) searchView.findViewById(ResourceIds.search_zero_more_button);
		vowelButton = (Button) searchView.findViewById(ResourceIds.search_vowel_button);
		consonantButton = (Button) searchView.findViewById(ResourceIds.search_consonant_button);
		setButtonListeners();
    }

    /**
     * Enabling also re-selects All and resets searchType to 0; disabling leaves the checked state
     * alone. Does nothing while the type row is not bound.
     */
    private void setTypeTogglesEnabled(boolean enabled) {
		if (searchTypeLayout != null) {
			for (int i = 0; i < searchTypeLayout.getChildCount(); i++) {
				setToggleEnabled((ToggleButton)searchTypeLayout.getChildAt(i), enabled);
			}
			if (enabled) {
				selectAllType();
			}
			searchTypeLayout.refreshDrawableState();
		}
	}

	/**
	 * Inflates one list header row with the given text, used for Loading, counts and error
	 * messages.
	 */
	private View createHeader(String text) {
		//noinspection ConstantConditions
		View view = View.inflate(activity, ResourceLayouts.search_list_header, null);
		final TextView headerName = (TextView) view.findViewById(ResourceIds.search_headerName);
		headerName.setText(text);
		return view;
	}

	/**
	 * One shared ToggleGroupListener handles every toggle; copying the off text to the on text
	 * keeps each label the same when it is checked.
	 */
	private void initTypeToggles() {
        final ToggleGroupListener listener = new ToggleGroupListener(this);
        for (int i = 0; i < searchTypeLayout.getChildCount(); i++) {
			final ToggleButton toggle = (ToggleButton)searchTypeLayout.getChildAt(i);
            toggle.setOnCheckedChangeListener(listener);
			// Replace the On text with the Off Text
			toggle.setTextOn(toggle.getTextOff());
			toggle.setTextColor(Color.BLACK);
        }
    }

    // Open the clicked search result
	private void bindItemClickListener() {
        final SearchItemClickListener listener = new SearchItemClickListener(this);
		wordListView.setOnItemClickListener(listener);
	}

	/**
	 * Passes the given word to the home activity.
	 * @param word: the word to insert
	 */
	final void insertText(String word) {
		// The activity must be either a HomeActivityTablet or a HomeActivity, or the cast fails.
		final WordWebBaseActivity base = activity;
		if (base instanceof HomeActivityTablet) {
			((HomeActivityTablet)base).insertText(word);
		} else {
			((HomeActivity)base).insertText(word);
		}
	}

    /**
     * Checks toggle 0, labels it All and resets the type filter to 0 (all word types).
     */
    final void selectAllType() {
		((ToggleButton)searchTypeLayout.getChildAt(0)).setChecked(true);
		((ToggleButton)searchTypeLayout.getChildAt(0)).setText("All");
		searchType = 0;
	}

    private void setButtonListeners() {
		anyLetterButton.setOnClickListener(symbolClickListener);
		zeroOrMoreButton.setOnClickListener(symbolClickListener);
		vowelButton.setOnClickListener(symbolClickListener);
		consonantButton.setOnClickListener(symbolClickListener);
	}

    @Override
    protected void initViews() {
		// rootView is null until onCreateView inflates it, or when there was no container, so
		// nothing is bound then.
		if (rootView == null) {
			return;
		}

		((RelativeLayout)rootView.findViewById(ResourceIds.search_home_layout)).setOnTouchListener(this);
		
		wordListView = (ListView)rootView.findViewById(ResourceIds.search_word_list);
		final WordWebBaseActivity base = activity;
		if (base instanceof HomeActivityTablet) {
			bindViews(((HomeActivityTablet)base).getSearchToolView());
			((HomeActivityTablet)base).resetSearchHint();
		} else {
			bindViews(rootView);
			((HomeActivity)base).resetSearch();
		}

		// Get the preference settings
		preferences = AppPreferences.getInstance();
		// Set up the search type toggles
		initTypeToggles();

		selectAllType();

		bindItemClickListener();

		// Get the word from the last search (if it exists)
		final String lastSearch = preferences.getLastSearchedText();
		// The default text is WordDatabase.requestedWord, else the last looked-up word, else the
		// last search text when the lookup is null or blank.
		String lastLookup = WordDatabase.requestedWord;
		if (lastLookup == null) {
			lastLookup = preferences.getLastLookupWord();
		}
		if (lastLookup == null || lastLookup.trim().length() == 0) {
			lastLookup = lastSearch; // Keep the last search text if lookup is empty
		}
		searchText = "";
		setSearchTextAndNotify(lastLookup); // Add the last search into edit box as default
		if (base instanceof HomeActivityTablet) {
			((HomeActivityTablet)base).focusSearch();
		} else {
			((HomeActivity)base).selectAllText();
		}
	}

    /**
     * A null view skips both hiding the keyboard and hiding the pattern panel.
     */
    public void hideKeyboard(View view) {
		if (view != null) {
			((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).
					hideSoftInputFromWindow(view.getWindowToken(), 0);
			setPatternVisible(false);
		}
	}

    /**
     * Showing the search also re-enables every type toggle and selects All; hiding only hides the
     * pattern panel.
     */
    public void setSearchVisible(boolean visible) {
        setPatternVisible(visible);
        if (visible) {
            setTypeTogglesEnabled(true);
        }
    }

    public void setPatternVisible(boolean visible) {
		if (searchPatternLayout != null) {
			searchPatternLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
			// In a HomeActivity the result list and pattern panel take turns on screen; in other
			// activities the list stays visible.
			wordListView.setVisibility(activity instanceof HomeActivity && visible ? View.GONE : View.VISIBLE);
		}
	}

    public void search(String searchFor) {
		// Views are bound lazily when a search arrives before initViews has run.
		if (wordListView == null) {
			initViews();
		}
        searchText = searchFor;
		startSearch(searchText, searchType);
    }

    public boolean isPatternVisible() {
		//noinspection SimplifiableIfStatement
		if (searchPatternLayout == null) {
			return true;
		} else {
			return searchPatternLayout.getVisibility() == View.VISIBLE;
		}
	}

	public String getSearchText() {
		return searchText;
	}

	/**
	 * Unlike setSearchText, this also writes the text into the activity's search field.
	 */
	public void setSearchTextAndNotify(String text) {
		searchText = text;
		final WordWebBaseActivity base = activity;
		if (base instanceof HomeActivityTablet) {
			((HomeActivityTablet)base).setSearchText(searchText);
		} else {
			((HomeActivity)base).setSearchQuery(searchText);
		}
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	/**
	 * Counts only the word list; anagrams alone do not count as results.
	 */
	public boolean hasResults() {
		return words != null && !words.isEmpty();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (container == null) {
			return null;
		}
		// Tablet activities inflate a different layout; their search controls are bound from the
		// activity's tool view instead.
		rootView = inflater.inflate(activity instanceof HomeActivityTablet ? ResourceLayouts.screen_search_for_activity_view : ResourceLayouts.screen_search, container, false);
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Cleanup runs only while activity is set; nulling activity makes a late onPostExecute
		// return without touching the views.
		if (activity != null) {
			if (searchTask != null) {
				searchTask.cancel(true);
				searchTask = null;
			}
			wordListAdapter = null;
			anagramListAdapter = null;
			anagrams = null;
			sectionAdapter = null;
			selectedWord = null;
			searchPatternLayout = null;
			searchTypeLayout = null;
			anyLetterButton = null;
			zeroOrMoreButton = null;
			vowelButton = null;
			consonantButton = null;
			searchText = null;
			words = null;
			preferences = null;
			activity = null;
			super.onDestroy();
		}
	}

	/**
	 * Returning false leaves touches on the registered layouts to their normal handling.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		return false;
	}

	/**
	 * AsyncTask queries database and retrieves a list containing all
	 * words matching the search criteria.
	 */
	private class WordSearchTask extends AsyncTask<String, Void, List<String>>
	{
		private int searchType;  // same as passed into search
		private String searchWord;
		/**
		 * True when the text has any of * ? # @ [; it picks the header wording and decides whether
		 * anagrams are searched.
		 */
		private boolean hasWildcard;
		/**
		 * Stays null when anagrams are off or the text has a wildcard, and then no anagram section
		 * is added.
		 */
		private List<String> anagramResults;
		private int searchFlags; // Indicates which word types have matches
		private boolean invalidPattern = false;

		public WordSearchTask(int searchType) {
			this.searchType = searchType;
		}

		@Override
		protected List<String> doInBackground(String... params) {
			searchWord = params[0];
			hasWildcard = searchWord.contains("*") || searchWord.contains("?") ||
					searchWord.contains("#") || searchWord.contains("@") || searchWord.contains("[");
			invalidPattern = false;
			for (int i = 0; i < searchWord.length(); i++) {
				final char ch = searchWord.charAt(i);
				for (char c : invalidPatternChars) {
					if (ch == c) {
						invalidPattern = true;
						break;
					}
				}
			}
			if (!invalidPattern) {
				final SearchOptions options = preferences.loadSearchOptions();
				final int [] usage = new int[1];
				final List<String> searchResults = WordDatabase.searchWords(params[0],
						options.getMaxWordLength(), options.isCaseSensitive(), options.isOnlyCommonWords(),
						options.isMultiWord(), searchType, options.isDerivedForms(), usage);
				// Flags from the word search and the anagram search are ORed, so a type with
				// matches in either stays enabled.
				searchFlags |= usage[0];
				// Anagrams are only looked up for searches without wildcards
				if (WordDatabase.anagramsEnabled && !hasWildcard) {
					final int[] usage2 = new int[1];
					anagramResults = WordDatabase.findAnagrams(searchWord, searchType, usage2);
					searchFlags |= usage2[0];
				}
				return searchResults;
			} else {
				// A null result, with invalidPattern set, tells onPostExecute to show the invalid
				// pattern header.
				return null;
			}
		}


		/**
		 * Runs on the UI thread; after onDestroy activity is null and the results are dropped.
		 */
		@Override
		protected void onPostExecute(List<String> result) {
			//noinspection ConstantConditions
			if (activity == null) {
				return;
			}
			words = result;

			searchTypeLayout.setEnabled(true);
			sectionAdapter = new SectionAdapter();

			if (anagramResults != null) {
				// Example: 3 anagrams give the header 3 anagrams found; the anagram section goes
				// above the word section.
				final String header = anagramResults.size() == 0 ? "No anagrams found" : (anagramResults.size() == 1 ? "One anagram found" : anagramResults.size() + " anagrams found");
				sectionAdapter.addHeader(createHeader(header));
				anagrams = anagramResults;
				anagramListAdapter = new SearchListAdapter(activity, anagrams);
				sectionAdapter.addSection(anagramListAdapter);
			}

			// Update the UI to show the list and the number of words found
			if (wordListView != null) {
				wordListView.requestFocus();
				String header;
				if (words == null || words.isEmpty()) {// No words found
					if (invalidPattern) {
						// An empty list replaces null so the invalid pattern header is still added
						// below.
						words = new ArrayList<String>();
						header = "Invalid search pattern";
					}
					else {
						header = hasWildcard ? "No matches found" : "No containing matches found";
					}
					setTypeTogglesEnabled(false);
				} else {  // Tally up how many words were found (used for header)
					// A count equal to AppUtils.getMaxResults() is treated as the cap. If it
					// returns 200, the header reads "200+ matches" or "200+ containing matches".
					if (words.size() == AppUtils.getMaxResults()) {  // At maximum count
						header = words.size() + (hasWildcard ? "+" : "+ containing") + " matches";
						// At the cap every toggle is enabled and All selected instead of using the
						// flags.
						setTypeTogglesEnabled(true);
					} else {
						// Only an All search grays types by flags, so the toggles stay as they are
						// while a type filter is active.
						if (searchType == 0) {
							final WordTypeMask mask = new WordTypeMask();
							mask.setFlags(searchFlags);
							setTypeToggles(mask);
						}
						if (words.size() == 1) {
							header = hasWildcard ? "One match" : "One containing match";
						} else {
							// Example: 5 words without a wildcard give 5 containing matches; with
							// a wildcard the header is 5 matches.
							header = words.size() + (hasWildcard ? "" : " containing") + " matches";
						}
					}
				}
				if (words != null) { // Show the word list under its header
					wordListAdapter = new SearchListAdapter(activity, words);
					wordListAdapter.setNotifyOnChange(true);
					// Set the last search to the current search
					preferences.setLastSearchedText(searchWord);

					// Insert the "header" value (number of words)
					sectionAdapter.addHeader(createHeader(header));
					sectionAdapter.addSection(wordListAdapter);
				}
			}
			// Replaces the Loading list; when words is null only the anagram section, if any, is
			// shown.
			wordListView.setAdapter(sectionAdapter);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Flags are reset on the UI thread before doInBackground ORs into them.
			searchFlags = 0;
		}
	}
}
