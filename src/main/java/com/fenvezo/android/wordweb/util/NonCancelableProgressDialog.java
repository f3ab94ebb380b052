package com.fenvezo.android.wordweb.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Extended {@link android.app.ProgressDialog ProgressDialog} class that ignores the back button.
 */

//================================================================
class NonCancelableProgressDialog extends ProgressDialog {

	final DatabaseInstaller.CopyTask callback;
	
	/**
	 * Constructor
	 */
	NonCancelableProgressDialog (DatabaseInstaller.CopyTask callback, Context context) {
		super(context);
		this.callback=callback;
	}
	/**
	 * Not calling super is what blocks back. The default onBackPressed would cancel the dialog.
	 */
	@Override
	public void onBackPressed() {
		//DO NOTHING
	}
}
