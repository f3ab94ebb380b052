/*
 * Clears the shared exit-pending flag when run, so a later Back press needs confirming again.
 */
package com.fenvezo.android.wordweb.activity;

class BackPressResetTask implements Runnable {
	final HomeActivityBase owner;
	BackPressResetTask(HomeActivityBase owner0) {   super();   owner = owner0;   }
	@Override
	public void run() {
		//---reset the variable---
		HomeActivityBase.exitPending = false;
	}
}
