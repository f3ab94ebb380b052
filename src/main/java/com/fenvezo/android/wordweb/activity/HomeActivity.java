/*
 * Runs the home screen, which swaps between a lookup fragment and a search fragment under one
 * action-bar search view. A tab change goes through onTabChanged into showTabFragment, which
 * builds a new fragment, swaps it into the content frame with showFragment and can post a delayed
 * EXPAND_SEARCH message. onMessage turns handler messages into expanding the search, hiding the
 * keyboard or selecting the search tab. queryText and selectedTab are shared across these paths,
 * saved in onSaveInstanceState and read back in onCreate. The search view fields are only set once
 * onCreateOptionsMenu runs, so most methods null-check them, and expandSearch re-posts itself
 * every 200 ms until the search item exists.
 */
package com.fenvezo.android.wordweb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout.Tab;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SearchView.OnQueryTextListener;
import android.support.v7.widget.SearchView.SearchAutoComplete;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import app.word.model.Reference;
import app.resource.ids.DrawableResources;
import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceLayouts;
import app.resource.ids.ResourceMenus;
import app.resource.ids.ResourceStrings;
import app.settings.AppPreferences;
import com.fenvezo.android.wordweb.activity.fragment.BaseFragment;
import com.fenvezo.android.wordweb.activity.fragment.LookupFragment;
import com.fenvezo.android.wordweb.activity.fragment.SearchFragment;

/** 
 * Home screen with a lookup tab and a search tab that share one search view
 * in the action bar.
 */
public class HomeActivity extends HomeActivityBase {


	/**
	 * Menu items assigned in onCreateOptionsMenu; they stay null until the menu is first built.
	 */
	private SupportMenuItem searchItem;
	private SupportMenuItem bookmarksOrSettingsItem;
	private SupportMenuItem recentItem;
	private SupportMenuItem definitionsItem;
	private SupportMenuItem xrefItem;
	
	/**
	 * Static, so it is shared by every instance; it holds the fragment last passed to
	 * showFragment, and onResume reads it to decide whether a fragment must be rebuilt.
	 */
	static Fragment currentFragment;
	
	/**
	 * Message codes dispatched by onMessage; EXPAND_SEARCH is also removed and re-posted by
	 * expandSearch.
	 */
	static final int EXPAND_SEARCH = 1;
	private static final int HIDE_KEYBOARD = 2;
	private static final int SELECT_SEARCH_TAB = 3;
	
	/**
	 * 0 selects the lookup tab; onTabChanged sets 1 for the search tab, and any non-zero value is
	 * treated as the search tab.
	 */
	private int selectedTab = 0;
	
	/**
	 * Recorded in onPause so onResume can give focus back to the search view.
	 */
	private boolean searchHadFocus = false;
	private boolean webReferenceRequested;

	
	/**
	 * Filled from getIntent in onResume, which then clears the activity's intent so a tab extra is
	 * applied only once.
	 */
	Intent launchIntent = null;
	
	SearchAutoComplete searchTextView;
	SearchView searchView;

	private OnQueryTextListener queryTextListener = new HomeQueryListener(this);
	
	/**
	 * The query listener is detached during the swap so that clearing the text below does not
	 * reach the listener as a query change; it is reattached at the end.
	 */
	private void showFragment(Fragment frag) {
		currentFragment = frag;
		if (searchView != null)
			searchView.setOnQueryTextListener(null);
		FragmentManager fm = fragmentManager;
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(ResourceIds.content_frame, frag);
        // Allowing state loss lets the swap run from onResume or onActivityResult without an
        // exception if the state was already saved.
        ft.commitAllowingStateLoss();
        if (searchView != null) { 
        	// The lookup fragment never gets pattern text: the query is cleared and hasQuery is
        	// recomputed from the empty string.
        	if (queryText != null && frag instanceof LookupFragment && isPattern(queryText)) {
        		queryText = "";
        		searchTextView.setText(queryText);
        		updateHasQuery(queryText);
        	}
        	searchView.requestFocus();
			searchView.setOnQueryTextListener(queryTextListener);
			updateMenuVisibility(frag instanceof LookupFragment);
        }
    }

	private void showKeyboard(View view) {
		InputMethodManager inputMM = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMM.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * Tab 0 builds a LookupFragment with pan mode; any other tab first saves the lookup word, then
	 * builds a SearchFragment with resize mode. With loadKeyboard the search view is expanded 200
	 * ms later.
	 */
	private void showTabFragment(boolean loadKeyboard) {
		BaseFragment frag;
		if (selectedTab == 0) {
			setAdjustPan();
			frag = new LookupFragment();
		}
		else {
			saveLookupWord();
			setAdjustResize();
			frag = new SearchFragment();
		}
		showFragment(frag);
		if (loadKeyboard)
			scheduleExpand();
	}

	

	private void focusSearchField() { 
		if (searchTextView == null)
			return;
		searchView.requestFocus();
		searchTextView.requestFocus();
		showKeyboard(searchTextView);
	}

	/**
	 * Pending EXPAND_SEARCH messages are dropped first, so several scheduleExpand calls in a row
	 * lead to one expansion.
	 */
	private void expandSearch() {
		handler.removeMessages(EXPAND_SEARCH);
		if (searchItem != null) {
			searchItem.expandActionView();
			// An empty query is filled from the last lookup word. Example: on tab 0 with a saved
			// pattern as the last word, queryText stays empty; on tab 1 the same word is restored.
			if (TextUtils.isEmpty(queryText)) {
				String lastLookupWord = preferences.getLastLookupWord();
				if ( !TextUtils.isEmpty(lastLookupWord)) {
					// The search tab always restores the last lookup word; the lookup tab skips
					// patterns.
					if (selectedTab != 0 || !isPattern(lastLookupWord))
						queryText = lastLookupWord; 
				}
			}
			// Setting the query also selects all of its text, so typing replaces it.
			setSearchQuery(queryText);
			if (searchView != null)
				searchView.requestFocus();
			if (searchTextView != null)
				showKeyboard(searchTextView);
			if (currentFragment instanceof LookupFragment) {
				((LookupFragment)currentFragment).restoreQuery(queryText);
			}
		}
		else {
			// search view not created yet, retry shortly
			handler.sendEmptyMessageDelayed(EXPAND_SEARCH, 200);
		}
	}


	private void selectSearchTab() {
		searchTab.select(); 
		scheduleExpand();
	}
	

	@Override
	protected void onMessage(Message msg) {
		if (msg.what == EXPAND_SEARCH) {
			expandSearch();
		}
		else if (msg.what == HIDE_KEYBOARD) { 
			hideKeyboard();
		}
		else if (msg.what == SELECT_SEARCH_TAB) {
			selectSearchTab();
		}
	}
	/**
	 * Selecting either tab rebuilds its fragment and schedules an expand; moving to lookup first
	 * copies the search fragment's text into queryText. A call with selected false skips both and
	 * only refocuses the search field.
	 */
	@Override
	protected void onTabChanged(Tab tab, boolean selected) {
		if (tab == searchTab) {
			if (selected) {
				selectedTab = 1;
				showTabFragment(true);
				return;
			}
		}
		else {
			if (selected) {
				selectedTab = 0;
				if (currentFragment instanceof SearchFragment) {
					queryText = ((SearchFragment)currentFragment).getSearchText();
				}
				showTabFragment(true);
				return;
			}
		}
		focusSearchField();
	}
	@Override
	protected void openWebReference(Reference reference) {
		webReferenceRequested = true;
		super.openWebReference(reference);
	}


	@Override
	protected void updateHasQuery(String searchText) {
		// Only records whether there is a non-empty query.
		hasQuery = !TextUtils.isEmpty(searchText);
	}


	/**
	 * Only recentItem is checked; the other three items are assigned in the same
	 * onCreateOptionsMenu call.
	 */
	protected void updateMenuVisibility(boolean visible) {
    	if (recentItem != null) {
	    	recentItem.setVisible(visible);
	    	definitionsItem.setVisible(visible);
	    	xrefItem.setVisible(visible);
	    	
	    	// One menu slot shows bookmarks on the lookup tab and search options on the search
	    	// tab, and onOptionsItemSelected routes its click the same way.
	    	bookmarksOrSettingsItem.setIcon(visible?DrawableResources.ic_book_white_24dp :   // bookmarks icon
	                                                    DrawableResources.ic_settings_white_24dp);
	    	bookmarksOrSettingsItem.setTitle(visible?"Bookmarks":"Search Options");
    	}
    }
  


	/**
	 * Replaces the current selection, or inserts at the caret when start equals end; min and max
	 * handle a selection made backwards. Example: start 5, end 2 replaces characters 2 to 5, then
	 * the caret is put after the inserted text.
	 */
	public void insertText(String text) {
		int start, end;
		if (searchTextView != null) {
			start = searchTextView.getSelectionStart();
			end = searchTextView.getSelectionEnd();
			searchTextView.getText().replace(Math.min(start, end),
					Math.max(start, end), text, 0, text.length());
			searchTextView.setSelection(searchTextView.getSelectionEnd(),
					searchTextView.getSelectionEnd());
			queryText = searchTextView.getText().toString();
		}
		updateHasQuery(text);
	}

	public void setSearchQuery(String searchText) {
		if (searchTextView != null) {
			if (searchItem != null)
				searchItem.expandActionView();
			this.queryText = searchText;
			// The false argument only updates the text and does not submit the query.
			searchView.setQuery(this.queryText, false);
			searchTextView.selectAll();
		}
		updateHasQuery(searchText);
	}
	
	@Override
	protected void initDrawerToggle() {
		super.initDrawerToggle();
		// The drawer indicator is off while a last definition is shown.
		drawerToggle.setDrawerIndicatorEnabled(!hasLastDefinition);
	}
	
	@Override
	protected String getSearchWord() { 
		String searchString;
		// Falls back to the last lookup word, and to an empty string when there is none, so the
		// result is never null.
		if (TextUtils.isEmpty(queryText)) {
			searchString = preferences.getLastLookupWord();
			if (TextUtils.isEmpty(searchString))
				searchString = "";
		} else {
			searchString = queryText;
		}
		return searchString;
	}
	
    @Override
    public void onBackPressed() {
        // Focus is cleared from the search view before the base class handles back when exiting, a
        // definition is showing or an exit is pending.
        if (exitPending || hasLastDefinition || WordWebBaseActivity.exiting) {
            searchView.clearFocus();
        }
    	super.onBackPressed();
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The application is initialized again before any result is handled.
		initializeApplication(this);
		// Request 1 with any result, or request 2 with RESULT_OK, reruns the current query in
		// whichever fragment is showing; request 1 also checks for a theme change. Request 4
		// reloads the references.
		if ((requestCode == 2 && resultCode == RESULT_OK) || requestCode == 1) {
			if (requestCode == 1) {
				restartIfThemeChanged();
			}
			if (currentFragment instanceof SearchFragment) {
				if (((SearchFragment) currentFragment).isPatternVisible())
					searchView.requestFocus();
				else 
					((SearchFragment) currentFragment).search(queryText);
			} else if  (currentFragment instanceof LookupFragment) {
				if (queryText.length() > 0) {
					((LookupFragment) currentFragment).submitQuery(queryText);
				}
			}
			selectAllText();
		} else if (4 == requestCode) {
			loadReferences(true);
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the shared exiting flag on every creation.
        WordWebBaseActivity.exiting = true;
        setContentView(ResourceLayouts.home_layout);
        activity = this;
        fragmentManager = getSupportFragmentManager();
    	launchIntent = null;
    	setTitleRes(0);
    	actionBar.setDisplayShowTitleEnabled(false);
        preferences = AppPreferences.getInstance();
        initDrawer();
        loadReferences(false);
    	// The saved tab and text are read before setupTabs, so the tabs are built with the
    	// restored state.
    	if (savedInstanceState != null) {
    		selectedTab = savedInstanceState.getInt("tab_selected", 0);
    		queryText = savedInstanceState.getString("searchText");
    		// A recreated screen gets its launch intent again; the saved tab replaces the intent's.
    		getIntent().putExtra("tab_selected", selectedTab);
    	}
		setupTabs();
		setAdjustPan();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(ResourceMenus.main_lookup_menu, menu);

        // These four items are found here so updateMenuVisibility can toggle them later.
        bookmarksOrSettingsItem = (SupportMenuItem) menu.findItem(ResourceIds.menu_bookmarks_or_searchsettings);
    	recentItem = (SupportMenuItem) menu.findItem(ResourceIds.menu_recent);
    	definitionsItem = (SupportMenuItem) menu.findItem(ResourceIds.menu_definitions);
    	xrefItem = (SupportMenuItem) menu.findItem(ResourceIds.xref_icon);

    	searchItem = (SupportMenuItem) menu.findItem(ResourceIds.action_search);
    	if (searchItem != null) {
    		searchItem.setOnActionExpandListener(new HomeMenuCollapseListener(this));
			searchView = (SearchView) searchItem.getActionView();

			if (Build.MANUFACTURER.equalsIgnoreCase("Samsung")) {
				// keep the keyboard from offering predictive text
				int inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD |        //no autocomplete
						InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;                 //no dictionary
				searchView.setInputType(inputType);
			}
			searchView.setQueryHint(getString(ResourceStrings.search_hint));
	    	searchView.setIconifiedByDefault(false);

			// The search view is kept expanded and not iconified, so the text field exists as soon
			// as the menu is built.
			searchItem.expandActionView();
	    	searchTextView = (SearchAutoComplete) searchView.findViewById(ResourceIds.search_src_text);
	    	if (searchTextView != null)
	    		searchTextView.setSelectAllOnFocus(true);

			// Restored text is put into the field before the listener is attached, so it is not
			// sent as a new query; a pattern is dropped on the lookup tab.
			if (queryText != null) {
				if (selectedTab == 0 && isPattern(queryText)) {
					queryText = "";
				}
				searchTextView.setText(queryText);
				searchTextView.selectAll();
				updateHasQuery(queryText);
			}
			searchView.requestFocus();
			searchView.setOnQueryTextListener(queryTextListener);

			searchView.setOnTouchListener(new HomeTouchListener(this));
			searchView.setOnClickListener(new HomeClickListener(this));
			searchView.setOnQueryTextFocusChangeListener(new HomeFocusListener(this));
    	}
        return super.onCreateOptionsMenu(menu);
    }


    @Override
	protected void onDestroy() {
		// A second call does nothing once activity has already been cleared.
		if (activity == null)
			return;
		handler = null;
		actionBar = null;
		preferences = null;
		searchTextView = null;
		searchView = null;
		activity = null;
		super.onDestroy();
	}
	
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ResourceIds.menu_definitions) {
    		((LookupFragment) currentFragment).lookupRandomWord();
        } 
        else if (item.getItemId() == ResourceIds.menu_bookmarks_or_searchsettings) {
        	if (currentFragment instanceof LookupFragment)
        		openBookmarks();
        	else
        		openSearchOptions();
        }
        else {
        	handleMenuItem(item);
        }
        // Returns true for every item, marking the selection as handled.
        return true;
    }

	@Override
	protected void onPause() {
		if (searchView != null)
			searchHadFocus = searchView.hasFocus();
		super.onPause();
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean isLookupFragment = currentFragment instanceof LookupFragment;
		updateMenuVisibility(isLookupFragment);
    	return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();
    	// A launch intent sets the tab; without one, an existing fragment is kept as it is.
    	launchIntent = this.getIntent();
    	boolean needToShowTabFragment = true;
		if (launchIntent != null) {
    		selectedTab = launchIntent.getIntExtra("tab_selected", 0);
			setIntent(null);
    	}
		else {
			if (currentFragment != null) {
				needToShowTabFragment = false;
			}
		}
		if (needToShowTabFragment) {
			if (selectedTab == 0) {
				// Going back to lookup from a shown search fragment runs onTabChanged directly so
				// the search text is copied over, then selects the lookup tab.
				if (currentFragment instanceof SearchFragment) { 
					onTabChanged(lookupTab, true);
					lookupTab.select();
				}
				else {
					showTabFragment(false);
				}
			} else {
				searchTab.select();
			}
		}
		if (searchHadFocus) {
			if (searchView != null)
				searchView.requestFocus();
		}
		// On the lookup tab the search view is always expanded shortly after resuming.
		if (selectedTab == 0) {
			scheduleExpand();
		}
		drawerToggle.setDrawerIndicatorEnabled(!hasLastDefinition);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keys match those read back in onCreate.
		outState.putInt("tab_selected", selectedTab);
		outState.putString("searchText", queryText);
	}
	@Override
	public void hideKeyboard() {
		if (searchView == null)
			return;
		// Focus is cleared first, then the keyboard is hidden using the search view's window
		// token.
		searchView.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)
			imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
	}

	public void scheduleExpand() {
		// The 200 ms delay gives the menu and fragment time to be created; expandSearch drops
		// duplicates.
		handler.sendEmptyMessageDelayed(EXPAND_SEARCH, 200);
	}

	public void selectAllText() {
		if (searchTextView != null)
			searchTextView.selectAll();
	}

	/**
	 * Returns without effect until both the search view and its menu item exist.
	 */
	public void resetSearch() {
		if (searchView == null || searchItem == null)
			return;
		searchView.setQueryHint(getString(ResourceStrings.search_hint));
		searchItem.expandActionView();
		selectAllText();
	}

	// Selects the search tab through the handler
	public void requestSelectTab() {
		// The message makes onMessage call selectSearchTab later, which selects the tab and
		// schedules an expand.
		handler.sendEmptyMessage(SELECT_SEARCH_TAB);
	}

}
