/*
 * A dialog button listener that finishes the activity it was built with, whatever dialog or button
 * fired the click.
 */
package com.fenvezo.android.wordweb.activity;

import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
	
	final AppCompatActivity activity;

	FinishOnClickListener(AppCompatActivity activity) {
		this.activity = activity;
	}	
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();		
	}
}
