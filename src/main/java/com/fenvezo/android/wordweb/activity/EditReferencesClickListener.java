/*
 * Opens the screen for editing references: every click on the view this listener is attached to
 * calls the owning activity's openEditReferences.
 */
package com.fenvezo.android.wordweb.activity;

import android.view.View;

class EditReferencesClickListener implements View.OnClickListener {
    final WordWebBaseActivity owner;

    EditReferencesClickListener(WordWebBaseActivity activity) {
        owner=activity;
    }

    @Override
    public void onClick(View v) {
        owner.openEditReferences();
    }
}
