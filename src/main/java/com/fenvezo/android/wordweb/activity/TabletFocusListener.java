package com.fenvezo.android.wordweb.activity;

import android.view.View;

class TabletFocusListener implements View.OnFocusChangeListener {
	final HomeActivityTablet owner;
	TabletFocusListener(HomeActivityTablet owner0) {   super();   owner = owner0;   }
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Losing focus hides the keyboard; gaining focus shows the search bar.
		if (!hasFocus) owner.hideKeyboard();
		else {
			owner.setSearchBarVisible(hasFocus);
		}
	}
}
