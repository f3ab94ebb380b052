/*
 * Handles taps on BookmarkListFragment's word list, either opening the tapped word or, in editing
 * mode, toggling its selection. Opening stores the word in owner.label, then shows it inside the
 * tablet home activity or starts DescriptionActivity; toggling reads the word from owner.adapter
 * rather than plainAdapter, flips its membership through onChecked or onUnchecked and redraws the
 * list.
 */
package com.fenvezo.android.wordweb.activity.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenvezo.android.wordweb.activity.WordWebBaseActivity;
import com.fenvezo.android.wordweb.activity.DescriptionActivity;
import com.fenvezo.android.wordweb.activity.HomeActivityTablet;

class BookmarkItemClickListener implements AdapterView.OnItemClickListener {

    final BookmarkListFragment owner;

    BookmarkItemClickListener(BookmarkListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!this.owner.editing) {
            // Outside editing the position is resolved against plainAdapter.
            this.owner.label = this.owner.plainAdapter.getItem(position);

            String label = this.owner.label;
            WordWebBaseActivity activity = this.owner.activity;
            if (activity instanceof HomeActivityTablet) {
                ((HomeActivityTablet) activity).showWord(label, false, false);
            } else {
                // On any other host the word opens in a separate activity, passed under the
                // wordText extra.
                Intent intent = new Intent(activity, DescriptionActivity.class);

                // pass word
                intent.putExtra("wordText", label);
                intent.putExtra("isBookmark", true);

                // clear view history
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // init activity
                this.owner.startActivity(intent);
            }
        } else {
            this.owner.label = this.owner.adapter.getItem(position);

            // A word already in selectedWords goes to onUnchecked and any other word to onChecked.
            // A null set counts as not containing it.
            if (this.owner.selectedWords != null && this.owner.selectedWords.contains(this.owner.label)) {
                this.owner.onUnchecked(this.owner.label);
            } else {
                this.owner.onChecked(this.owner.label);
            }

            // Redraws from the owner's bookmarks so the changed selection shows.
            this.owner.updateList(this.owner.bookmarks);
        }
    }
}
