/*
 * Dialog button handler that only closes the dialog it belongs to, leaving the recent-words
 * fragment unchanged.
 */
package com.fenvezo.android.wordweb.activity.fragment;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final RecentWordsFragment fragment;

	DismissClickListener(RecentWordsFragment fragmentIn) {
		fragment = fragmentIn;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
