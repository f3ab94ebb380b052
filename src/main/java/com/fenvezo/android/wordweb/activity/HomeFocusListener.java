/*
 * Reacts to focus changes on the home search field, but only while the current fragment is the
 * search fragment. Gaining focus shows the search row, and losing focus hides the pattern row.
 */
package com.fenvezo.android.wordweb.activity;

import android.view.View;

import com.fenvezo.android.wordweb.activity.fragment.SearchFragment;

class HomeFocusListener implements View.OnFocusChangeListener {
	final HomeActivity owner;
	HomeFocusListener(HomeActivity owner0) {   super();   owner = owner0;   }
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (HomeActivity.currentFragment instanceof SearchFragment) {
			if (hasFocus)
				((SearchFragment)HomeActivity.currentFragment).setSearchVisible(hasFocus);
			else
				((SearchFragment)HomeActivity.currentFragment).setPatternVisible(false);
		}
	}
}
