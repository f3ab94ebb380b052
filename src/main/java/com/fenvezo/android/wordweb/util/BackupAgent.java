/*
 * Backs up the shared preferences file named by the pref_name string resource, registering it with
 * the backup framework under the key "prefs".
 */
package com.fenvezo.android.wordweb.util;

import android.app.backup.BackupAgentHelper;
import android.app.backup.SharedPreferencesBackupHelper;

import app.resource.ids.ResourceStrings;

public class BackupAgent extends BackupAgentHelper {
	private static final String BACKUP_PREFS = "prefs";		
	@Override
	public void onCreate() {
		SharedPreferencesBackupHelper prefs = new SharedPreferencesBackupHelper(this,getResources().getString(ResourceStrings.pref_name));
		addHelper(BACKUP_PREFS, prefs);
	}
}
