/*
 * Submits the tablet search text when the keyboard's Search or Go action is pressed, consuming
 * that event. Any other action returns false, so default handling proceeds.
 */
package com.fenvezo.android.wordweb.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class TabletEditorActionListener implements TextView.OnEditorActionListener {
	final HomeActivityTablet owner;
	TabletEditorActionListener(HomeActivityTablet owner0) {   super();   owner = owner0;   }
	@Override
	public boolean onEditorAction(TextView view, int actionId,
		KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH ||
			actionId == EditorInfo.IME_ACTION_GO) {
			owner.submitSearchText();
			return true;
		}
		return false;
	}
}
