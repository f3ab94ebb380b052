/*
 * Dialog button handler that only closes the dialog and leaves the bookmark list fragment
 * untouched.
 */
package com.fenvezo.android.wordweb.activity.fragment;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final BookmarkListFragment owner;

    DismissDialogListener(BookmarkListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
