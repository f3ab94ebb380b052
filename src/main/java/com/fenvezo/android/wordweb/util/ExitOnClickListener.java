/*
 * Ends the whole process with exit status 0 when any dialog button using this listener is clicked.
 */
package com.fenvezo.android.wordweb.util;

import android.content.DialogInterface;

//======================================================================
final class ExitOnClickListener implements  DialogInterface.OnClickListener  {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		java.lang.System.exit(0);
	}	
}
