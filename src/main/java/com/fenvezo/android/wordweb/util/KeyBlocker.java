/*
 * Key listener that reports every key, Back included, as handled, so a dialog using it cannot be
 * closed from the keyboard.
 */
package com.fenvezo.android.wordweb.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

//================================================================
class KeyBlocker implements DialogInterface.OnKeyListener {

	final DatabaseInstaller owner; 
	
	KeyBlocker (DatabaseInstaller source) {
		owner = source;
	}

	@Override
	public boolean onKey (DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        return true;
	} //END onKey FUNCTION
	
} //END KeyBlocker CLASS
