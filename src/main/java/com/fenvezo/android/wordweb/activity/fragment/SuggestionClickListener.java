/*
 * Click handler for a suggestion shown as a Button: the button's label is opened as a word through
 * LookupFragment.openWord.
 */
package com.fenvezo.android.wordweb.activity.fragment;

import android.view.View;
import android.widget.Button;

class SuggestionClickListener implements View.OnClickListener {
	final LookupFragment lookupFragment;

	SuggestionClickListener(LookupFragment lookupFragmentIn) {
		lookupFragment = lookupFragmentIn;
	}

	@Override
	public void onClick(View v) {
		final String word = ((Button) v).getText().toString();
		lookupFragment.openWord(word);
	}
}
