package com.fenvezo.android.wordweb.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

//================================================================
 class BackKeyBlocker implements DialogInterface.OnKeyListener {

	final DatabaseInstaller owner; 
	
	BackKeyBlocker (DatabaseInstaller source) {
		owner = source;
	}

	/**
	 * Applies to key-down and key-up events alike, so no key, including back, reaches the dialog.
	 */
	@Override
	public boolean onKey (DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
		//CONSUME EVERY KEY SO THE DIALOG CANNOT BE DISMISSED
		return true;
	} //END onKey FUNCTION
	
} //END BackKeyBlocker CLASS
