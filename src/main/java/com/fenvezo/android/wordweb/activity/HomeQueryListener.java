package com.fenvezo.android.wordweb.activity;

import android.support.v7.widget.SearchView;

import com.fenvezo.android.wordweb.activity.fragment.LookupFragment;
import com.fenvezo.android.wordweb.activity.fragment.SearchFragment;

/**
 * Keeps the activity's query text and the current fragment in step with every change in the search
 * view.
 */
class HomeQueryListener implements SearchView.OnQueryTextListener {
	final HomeActivity owner;
	HomeQueryListener(HomeActivity owner0) {   super();   owner = owner0;   }
    //=======================================================================
    // FUNCTION: onQueryTextChange
    //=======================================================================
    @Override
    public boolean onQueryTextChange(String newText) {
		owner.queryText = newText;
		if (HomeActivity.currentFragment instanceof SearchFragment) {
			((SearchFragment)HomeActivity.currentFragment).setSearchText(owner.queryText);
		}

		if (HomeActivity.currentFragment instanceof LookupFragment) {
			// In the lookup tab, text with pattern characters (*, ?, @ or #) empties the search
			// box. The pattern stays the query text (emptying the box called back with ""), so
			// saveLookupWord keeps it from the last lookup word and the search tab shows it.
			if (owner.isPattern(owner.queryText)) {
				owner.searchTextView.setText("");
				owner.queryText = newText;
			}
			((LookupFragment) HomeActivity.currentFragment).onQueryChanged(newText);
		}
		
		owner.updateHasQuery(owner.queryText);
		// Returning false lets the search view apply its default handling as well.
		return false;
    }

    //=======================================================================
    // FUNCTION: onQueryTextSubmit
    //=======================================================================
	@Override
	public boolean onQueryTextSubmit(String query) {
		owner.queryText = query;
		if (HomeActivity.currentFragment instanceof LookupFragment) {
			// The submitted word is recorded as the last lookup before the lookup fragment handles
			// it.
			owner.saveLookupWord();
			((LookupFragment)HomeActivity.currentFragment).submitQuery(query);
		}
		else if (HomeActivity.currentFragment instanceof SearchFragment) {
			((SearchFragment)HomeActivity.currentFragment).hideKeyboard(owner.searchView);
			owner.searchView.clearFocus();
			((SearchFragment)HomeActivity.currentFragment).search(query);
		}
		
		// Updates hasQuery for both tabs, after the fragment has seen the query.
		owner.updateHasQuery(owner.queryText);
		return false;
	}
}
