/*
 * Click handler for the OK button of the error dialog that WordWebException shows. When it is
 * built with finish set, it closes the host, which must be an Activity because the context is
 * cast.
 */
package com.fenvezo.android.wordweb.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

class ErrorDismissListener implements DialogInterface.OnClickListener {
	final WordWebException owner;
    final boolean finishOnClick;
    final Context context;
	ErrorDismissListener(WordWebException owner, boolean finish, Context context) {
		this.owner = owner;
        this.finishOnClick = finish;
        this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// Finish the activity if requested
        if(finishOnClick) {
        	((Activity)context).finish();
        }
	}
}
