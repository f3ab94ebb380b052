package com.fenvezo.android.wordweb.activity;

import com.fenvezo.android.wordweb.util.Marker;

/**
 * Keeps a reference to the tablet activity and declares no members of its own.
 */
class TabletCallbackListener implements Marker {
	final HomeActivityTablet owner;
	TabletCallbackListener(HomeActivityTablet owner0) {   super();   owner = owner0;   }
}
