package com.fenvezo.android.wordweb.activity;

import com.fenvezo.android.wordweb.util.ImeBackListener;

/**
 * Back key in the tablet search box: closes the search tools and keyboard tools row.
 */
class TabletImeBackListener implements ImeBackListener {
	final HomeActivityTablet owner;
	TabletImeBackListener(HomeActivityTablet owner0) {   super();   owner = owner0;   }
	@Override
	public void onImeBack() {
		owner.setSearchBarVisible(false);
	}
}
