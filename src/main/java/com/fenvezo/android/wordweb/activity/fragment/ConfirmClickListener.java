/*
 * Dialog button handler that clears the recent-words list held by the given RecentWordsFragment
 * when pressed.
 */
package com.fenvezo.android.wordweb.activity.fragment;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final RecentWordsFragment fragment;

	ConfirmClickListener(RecentWordsFragment fragmentIn) {
		fragment = fragmentIn;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.clearRecentWords();
	}
}
