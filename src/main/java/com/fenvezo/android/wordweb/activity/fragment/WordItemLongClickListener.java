/*
 * In BookmarkListFragment's editing mode, a long press on a word marks it selected and opens the
 * owner's confirm dialog.
 */
package com.fenvezo.android.wordweb.activity.fragment;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;

class WordItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final BookmarkListFragment owner;

    WordItemLongClickListener(BookmarkListFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.owner.editing) {
            String word = this.owner.adapter.getItem(position);
            // Uses onChecked, not a toggle, so a word already selected stays selected.
            this.owner.onChecked(word);

            this.owner.showConfirmDialog((AppCompatActivity) this.owner.getActivity());
            return true;
        } else {
            // Outside editing the long press is not consumed.
            return false;
        }
    }
}
