package com.fenvezo.android.wordweb.activity;

import com.fenvezo.android.wordweb.util.Marker;

/**
 * Back key in the tablet search box: closes the search tools and keyboard tools row.
 */
class TabletCallbackListener implements Marker {
	final HomeActivityTablet owner;
	TabletCallbackListener(HomeActivityTablet owner0) {   super();   owner = owner0;   }
	@Override
	public void onImeBack() {
		owner.setSearchBarVisible(false);
	}
}
