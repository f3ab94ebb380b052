/*
 * Forwards tab events to the owner's onTabChanged, passing true for a new selection and false for
 * reselecting the current tab. Unselection is ignored.
 */
package com.fenvezo.android.wordweb.activity;

import android.support.design.widget.TabLayout;

class TabSelectedListener implements TabLayout.OnTabSelectedListener {
	final HomeActivityBase owner;
	TabSelectedListener(HomeActivityBase owner0) {   super();   owner = owner0;   }
	@Override
	public void onTabReselected(TabLayout.Tab tab) {
		owner.onTabChanged(tab, false);
	}
	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		owner.onTabChanged(tab, true);
	}
	@Override
	public void onTabUnselected(TabLayout.Tab tab) {
	}
}
