/*
 * Finishes the installer's activity whichever dialog button it is attached to; the cast throws
 * ClassCastException if the installer's context is not an Activity.
 */
package com.fenvezo.android.wordweb.util;

import android.app.Activity;
import android.content.DialogInterface;

//================================================================
class ActivityFinishNegativeListener implements  DialogInterface.OnClickListener  {
	
	final DatabaseInstaller owner; 
	
	ActivityFinishNegativeListener (DatabaseInstaller source) {
		owner = source;
	}

	@Override
	public void onClick (DialogInterface dialogInterface, int id) {
		((Activity)owner.context).finish();
	} //END onClick FUNCTION
	
} //END ActivityFinishNegativeListener CLASS
