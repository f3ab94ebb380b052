package com.fenvezo.android.wordweb.activity;

import android.view.View;

import com.fenvezo.android.wordweb.activity.fragment.SearchFragment;

/**
 * Does the touch handler's steps for clicks: show the search row, select the text, expand the search
 * after 700 ms.
 */
class HomeClickListener implements View.OnClickListener {
	final HomeActivity owner;
	HomeClickListener(HomeActivity owner0) {   super();   owner = owner0;   }
	@Override
	public void onClick(View view) {
		if (HomeActivity.currentFragment instanceof SearchFragment) {
			SearchFragment searchFragment = (SearchFragment)HomeActivity.currentFragment;
			searchFragment.setSearchVisible(true);
		}
		owner.selectAllText();
		owner.handler.sendEmptyMessageDelayed(HomeActivity.EXPAND_SEARCH, 700);
	}
}
