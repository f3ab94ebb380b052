/*
 * Shows the unlicensed dialog for the license callback's activity when run, unless that activity
 * is already finishing.
 */
package com.fenvezo.android.wordweb.activity;

class ActivityFinishRunnable implements Runnable {
	
	final SplashActivity.LicenseCallback owner;

	ActivityFinishRunnable(SplashActivity.LicenseCallback owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void run() {
		if (owner.activity.isFinishing()) {
			return;
		} 
		
		SplashActivity.showUnlicensedDialog(owner.activity);
	}
}
