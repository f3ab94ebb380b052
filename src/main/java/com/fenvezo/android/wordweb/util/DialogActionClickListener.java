/*
 * Starts the installer's copy by calling startCopy on the owning DatabaseInstaller when a button
 * of the dialog it is attached to is clicked.
 */
package com.fenvezo.android.wordweb.util;

import android.content.DialogInterface;

//================================================================
class DialogActionClickListener implements  DialogInterface.OnClickListener  {

	final DatabaseInstaller owner; 
	
	DialogActionClickListener (DatabaseInstaller source) {
		owner = source;
	}
	
	@Override
	public void onClick (DialogInterface dialogInterface, int id) {
		owner.startCopy(); 
	} //END onClick FUNCTION
	
} //END DialogActionClickListener CLASS
