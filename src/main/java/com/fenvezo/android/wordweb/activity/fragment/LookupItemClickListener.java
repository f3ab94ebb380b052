package com.fenvezo.android.wordweb.activity.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * Handle tap on an item in the word list.
 */
class LookupItemClickListener implements AdapterView.OnItemClickListener {

    final LookupFragment owner;

    LookupItemClickListener(final LookupFragment owner) {
        this.owner = owner;
    }

    /**
     * The word is looked up directly in the owner.
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        String term = owner.resultAdapter.getItem(position).getWord();
        owner.lookupWord(term);
    }
}
