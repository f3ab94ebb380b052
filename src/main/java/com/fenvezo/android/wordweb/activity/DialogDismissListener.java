/*
 * Dialog button handler that only dismisses the dialog whose button was clicked, whichever button
 * that was.
 */
package com.fenvezo.android.wordweb.activity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final EditReferencesActivity owner;
	DialogDismissListener(EditReferencesActivity owner0) {   super();   owner = owner0;   }
	@Override
	public void onClick(DialogInterface d, int button) {
		d.dismiss();
	}
}
