/*
 * Mirrors each edit of the tablet search box into the activity. The new text becomes the query and
 * is passed to whichever of the search or lookup fragments is current. Each edit also marks any
 * shown description as no longer shown, updates the has-query flag and shows the clear icon only
 * while text remains. Only onTextChanged acts; the before and after callbacks are empty.
 */
package com.fenvezo.android.wordweb.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.fenvezo.android.wordweb.activity.fragment.LookupFragment;
import com.fenvezo.android.wordweb.activity.fragment.SearchFragment;

class TabletTextWatcher implements TextWatcher {
	final HomeActivityTablet owner;
	TabletTextWatcher(HomeActivityTablet owner0) {   super();   owner = owner0;   }
	@Override
	public void afterTextChanged(Editable s) {}
	@Override
	public void beforeTextChanged(CharSequence s, int start,
		int count, int after) {}
	@Override
	public void onTextChanged(CharSequence s, int start,
		int before, int count) {
		owner.queryText = s.toString();
		if (HomeActivityTablet.currentFragment instanceof SearchFragment) {
			((SearchFragment)HomeActivityTablet.currentFragment).setSearchText(owner.queryText);
		}
		if (HomeActivityTablet.currentFragment instanceof LookupFragment) {
			((LookupFragment)HomeActivityTablet.currentFragment).onQueryChanged(owner.queryText);
		}
		if (owner.descriptionFragment != null) {
			owner.descriptionFragment.descriptionShown = false;
		}
		owner.updateHasQuery(owner.queryText);
		owner.clearImageView.setVisibility(owner.queryText.isEmpty() ? View.GONE : View.VISIBLE);
	}
}
