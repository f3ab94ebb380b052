package com.fenvezo.android.wordweb.activity.fragment;

import android.view.View;
import android.widget.AdapterView;

import app.word.model.WordResult;

/**
 * Handle tap on an item in the word list.
 */
class LookupItemClickListener implements AdapterView.OnItemClickListener {

    final LookupFragment owner;

    LookupItemClickListener(final LookupFragment owner) {
        this.owner = owner;
    }

    /**
     * Every adapter item must be a WordResult, or the cast throws ClassCastException. The word is
     * then looked up directly in the owner.
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        String term = ((WordResult)owner.resultAdapter.getItem(position)).getWord();
        owner.lookupWord(term);
    }
}
