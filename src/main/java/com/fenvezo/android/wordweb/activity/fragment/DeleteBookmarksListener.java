/*
 * Confirms the bookmark delete dialog: removes only the selected words when any are selected,
 * otherwise every bookmark, then refreshes the adapter and the owner's list.
 */
package com.fenvezo.android.wordweb.activity.fragment;

import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;

class DeleteBookmarksListener implements DialogInterface.OnClickListener {
    final AppCompatActivity activity;
    final BookmarkListFragment owner;

    DeleteBookmarksListener(BookmarkListFragment owner, AppCompatActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null or empty selection falls through to deleteAll.
        if (this.owner.selectedWords != null && this.owner.selectedWords.size() > 0) {
            this.owner.adapter.deleteSelected();
        } else {
            this.owner.adapter.deleteAll();
        }
        this.owner.adapter.notifyDataSetChanged();

        this.owner.reload();

        if (!this.owner.editing) {
            // Makes the activity rebuild its toolbar menu for the new bookmark state.
            this.activity.supportInvalidateOptionsMenu();
        }
    }
}
