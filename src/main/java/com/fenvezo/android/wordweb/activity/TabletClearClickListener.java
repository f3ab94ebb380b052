/*
 * Handles the clear icon on the tablet search box: it empties the text, refocuses the search
 * field, hides the keyboard and hides the clear icon itself.
 */
package com.fenvezo.android.wordweb.activity;

import android.view.View;

class TabletClearClickListener implements View.OnClickListener {
	final HomeActivityTablet owner;
	TabletClearClickListener(HomeActivityTablet owner0) {   super();   owner = owner0;   }
	@Override
	public void onClick(View iconView) {
		owner.searchEditText.setText("");
		owner.focusSearch();
		HomeActivityTablet.hideKeyboard(owner.activity, owner.searchEditText);
		owner.clearImageView.setVisibility(View.GONE);
	}
}
